/*
 * Checks the start of the app: the splash screen's three-second hand-off to the main screen, the
 * catalogue the list shows with durations loaded in the background, and the duration and
 * percentage helpers in RingtoneUtils. Robolectric advances the main looper's clock for timing,
 * and a metadata shadow supplies one song's length. Row views come through TestApp, whose
 * startMain resets the cached catalogue.
 */
package com.telnobex.topringtones.best_ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;
import com.telnobex.topringtones.best_ringtones.model.Ringtone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void splashOpensMainAfterThreeSecondsAndFinishes()
    {
        // The application context must be the app's own MyApplication class.
        assertTrue(context instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertFalse(splash.getSupportActionBar().isShowing());
        // At 2.9 s no activity has started; the next 100 ms reaches 3 s, where MainActivity starts
        // and the splash finishes.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void listShowsCatalogueInOrderWithLoadedDurations() throws Exception
    {
        Uri second = Uri.parse("android.resource://" + context.getPackageName() + "/raw/soun2");
        // Only soun2 is given a length, 183000 ms, which formats as 3:03; the others have no
        // metadata and show 0:00.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, second), MediaMetadataRetriever.METADATA_KEY_DURATION, "183000");
        MainActivity main = TestApp.startMain().get();
        List<Ringtone> shown = main.songs;
        // 165 entries in a fixed order: the titles switch from Sound to Ring at index 13 and end
        // with Song 100, whose file name is sonn30.
        assertEquals(165, shown.size());
        assertEquals("Sound 001", shown.get(0).title);
        assertEquals("Ring 001", shown.get(13).title);
        assertEquals("Song 100", shown.get(164).title);
        assertEquals("sonn30", shown.get(164).fileName);

        // The durations arrive in the background; rows show them when they are bound again.
        long end = System.currentTimeMillis() + 10000;
        // Waits up to 10 s, checking every 20 ms, for the last entry's duration to move off "0";
        // the deadline ends the loop either way.
        while ("0".equals(shown.get(164).duration) && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        // Tapping the ringtones menu rebinds the rows, so they pick up the durations loaded since
        // the list was first drawn.
        main.findViewById(R.id.ll_ringtones).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Sound 002", TestApp.text(TestApp.row(main, 1), R.id.tv_ringtone_name));
        assertEquals("3:03", TestApp.text(TestApp.row(main, 1), R.id.tv_ringtone_time));
        assertEquals("0:00", TestApp.text(TestApp.row(main, 0), R.id.tv_ringtone_time));
        // Row backgrounds alternate by position: even rows get the white tint and odd rows the
        // black one.
        assertEquals(ContextCompat.getColor(main, R.color.item_alpha_white), background(main, 0));
        assertEquals(ContextCompat.getColor(main, R.color.item_alpha_black), background(main, 1));
        assertEquals(ContextCompat.getColor(main, R.color.item_alpha_white), background(main, 2));

        // The banner is asked for an ad; with no ad server it stays empty.
        assertNotNull(main.findViewById(R.id.adView));
        // Only the banner request is checked, through the AdView log, since no ad comes back in
        // the test.
        assertTrue(ShadowLog.getLogsForTag("AdView").stream().anyMatch(log -> log.msg.contains("banner request")));
    }

    @Test
    public void durationsAndProgressFollowTheirRules()
    {
        // 125 s is 2:05, and 3725 s is 1 h 2 min 5 s, so hours appear only when needed, as
        // 1:02:05.
        assertEquals("2:05", RingtoneUtils.formatDuration(context, 125));
        assertEquals("1:02:05", RingtoneUtils.formatDuration(context, 3725));
        // A ringtone built with an empty duration string yields 0 seconds, shown as 0:00.
        assertEquals("0:00", RingtoneUtils.formatDuration(context, new Ringtone("Sound 001", "", "soun1").getDurationSeconds()));
        // 1500 ms of 3999 ms gives 33 because both truncate to whole seconds, 1 and 3; a
        // millisecond ratio would give 37.
        assertEquals(33, RingtoneUtils.percent(1500, 3999));
        assertEquals(100, RingtoneUtils.percent(3000, 3000));
    }

    private static int background(MainActivity main, int position)
    {
        return ((ColorDrawable) TestApp.row(main, position).getBackground()).getColor();
    }
}
