/*
 * Drives the main ringtone list through Robolectric, starting each test from the splash screen via
 * TestApp so that every ringtone plays for SONG_MS. Tests tap rows and player buttons, advance the
 * main looper's clock to let songs finish and the countdown tick, then read the shared fields
 * mediaPlayer, currentIndex, songs and progressBar along with the views. The helpers assertPlaying
 * and assertErrorDialog bundle the checks that several tests repeat. Favourites are checked
 * through PreferenceUtils, and links and sharing through the shadow activity's queue of started
 * intents.
 */
package com.telnobex.topringtones.best_ringtones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnobex.topringtones.best_ringtones.preferences.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * Kept so that a test can move the screen through pause, stop and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startApp() throws Exception
    {
        // startMain clears the cached catalogue first, so each test sees the full list again.
        controller = TestApp.startMain();
        main = controller.get();
    }

    @Test
    public void tappingRowsPlaysSwitchesAndStops()
    {
        TestApp.row(main, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertPlaying(2);
        assertEquals(R.drawable.ic_pause, imageOf(TestApp.row(main, 2), R.id.iv_play_pause));
        assertEquals(R.drawable.ic_play, imageOf(TestApp.row(main, 1), R.id.iv_play_pause));

        // The 33 matches whole seconds, as percent does in StartTest: 1100 ms truncates to 1 s,
        // and 1 s of 3 s is 33, where a millisecond ratio would give 36.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals(33, main.progressBar.getProgress());
        assertEquals(33, main.songs.get(2).progress);

        // Tapping another row switches playback straight away and clears the old row's playing
        // flag.
        TestApp.row(main, 1).performClick();
        assertPlaying(1);
        assertFalse(main.songs.get(2).playing);

        // Tapping the row that is playing stops it and releases the player.
        TestApp.row(main, 1).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(main.mediaPlayer);
        assertEquals(R.drawable.ic_play, imageOf(TestApp.row(main, 1), R.id.iv_play_pause));
    }

    @Test
    public void playerButtonsMoveWithinTheListAndPauseStops()
    {
        // With nothing playing and index 0, back does nothing, while forward starts the next song
        // from the current index.
        click(R.id.iv_media_back);
        assertNull(main.mediaPlayer);
        click(R.id.iv_media_forward);
        assertPlaying(1);
        click(R.id.iv_media_back);
        assertPlaying(0);
        // Back at index 0 stays on the first song instead of wrapping round.
        click(R.id.iv_media_back);
        assertPlaying(0);

        // Pause stops playback entirely and resets the bar to 0, and a second press starts the
        // same index again.
        click(R.id.iv_media_play_pause);
        assertNull(main.mediaPlayer);
        assertEquals(0, main.progressBar.getProgress());
        click(R.id.iv_media_play_pause);
        assertPlaying(0);

        // Moving past the rows on screen scrolls the list to the one playing.
        for (int i = 0; i < 10; i++)
        {
            click(R.id.iv_media_forward);
        }
        ShadowLooper.idleMainLooper();
        assertPlaying(10);
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) main.findViewById(R.id.rvTunes)).getLayoutManager();
        // Index 10 lies below the first rows laid out, so seeing it between the first and last
        // visible positions shows the list scrolled to it.
        assertTrue(layout.findFirstVisibleItemPosition() <= 10 && 10 <= layout.findLastVisibleItemPosition());

        click(R.id.iv_media_play_pause);
        // The index is set directly, then the song is started with play, so that forward is
        // pressed on the last song; playback stays on it.
        main.currentIndex = main.songs.size() - 1;
        click(R.id.iv_media_play_pause);
        click(R.id.iv_media_forward);
        assertPlaying(main.songs.size() - 1);
    }

    @Test
    public void finishedSongStartsTheNextUntilTheLast()
    {
        TestApp.row(main, 0).performClick();
        // After one full SONG_MS the finished first song hands over to the second.
        ShadowLooper.idleMainLooper(TestApp.SONG_MS, TimeUnit.MILLISECONDS);
        assertPlaying(1);

        click(R.id.iv_media_play_pause);
        main.currentIndex = main.songs.size() - 1;
        click(R.id.iv_media_play_pause);
        assertPlaying(main.songs.size() - 1);
        // With no timer running, the last song ends without wrapping round, and the index stays on
        // it.
        ShadowLooper.idleMainLooper(TestApp.SONG_MS, TimeUnit.MILLISECONDS);
        assertNull(main.mediaPlayer);
        assertEquals(main.songs.size() - 1, main.currentIndex);
    }

    @Test
    public void heartTogglesTheFavouriteOfTheSongPlaying()
    {
        // With no song playing, the heart shows the error dialog and the saved favourites stay
        // empty.
        click(R.id.iv_set_fav);
        assertErrorDialog();
        assertEquals("", PreferenceUtils.getString(main, "favorite"));

        TestApp.row(main, 1).performClick();
        click(R.id.iv_set_fav);
        // Saving the song playing writes its title into the "favorite" preference; a second tap on
        // the heart removes it again, leaving the empty string.
        assertEquals("*@#&Sound 002", PreferenceUtils.getString(main, "favorite"));
        assertEquals("Added to Favorite!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, imageOf(main, R.id.iv_set_fav));

        click(R.id.iv_set_fav);
        assertEquals("", PreferenceUtils.getString(main, "favorite"));
        assertEquals("Removed from Favorite!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_unfavorite, imageOf(main, R.id.iv_set_fav));
    }

    @Test
    public void favouritesMenuShowsSavedSongsAndRingtonesMenuAll()
    {
        TestApp.row(main, 1).performClick();
        click(R.id.iv_set_fav);
        TestApp.row(main, 2).performClick();
        click(R.id.iv_set_fav);

        // Opening favourites twice gives the same two rows, so reopening neither duplicates nor
        // drops saved songs; each opening also stops playback.
        for (int twice = 0; twice < 2; twice++)
        {
            click(R.id.ll_favorites);
            ShadowLooper.idleMainLooper();
            assertNull(main.mediaPlayer);
            assertEquals(2, main.songs.size());
            assertEquals("Sound 002", TestApp.text(TestApp.row(main, 0), R.id.tv_ringtone_name));
            assertEquals("Sound 003", TestApp.text(TestApp.row(main, 1), R.id.tv_ringtone_name));
        }

        click(R.id.ll_ringtones);
        ShadowLooper.idleMainLooper();
        // The ringtones menu brings back all 165 entries in catalogue order.
        assertEquals(165, main.songs.size());
        assertEquals("Sound 001", TestApp.text(TestApp.row(main, 0), R.id.tv_ringtone_name));
    }

    @Test
    public void sleepTimerPlaysOnThroughTheListAndStopsAfterTheTrackPlaying()
    {
        // With nothing playing, picking a time is refused with the error dialog and the countdown
        // label stays empty.
        pickOneMinute();
        assertErrorDialog();
        assertEquals("", text(main, R.id.tv_timer_count));

        main.currentIndex = main.songs.size() - 1;
        click(R.id.iv_media_play_pause);
        pickOneMinute();
        assertEquals("1:00", text(main, R.id.tv_timer_count));

        // The last song wraps round to the first while the countdown runs.
        ShadowLooper.idleMainLooper(TestApp.SONG_MS, TimeUnit.MILLISECONDS);
        // After 3 s the last song has finished and, because the timer runs, playback wraps round
        // to index 0 while the label falls from 1:00 to 0:57.
        assertPlaying(0);
        assertEquals("0:57", text(main, R.id.tv_timer_count));

        // At 59.5 s the countdown has not reached zero and a song is still playing.
        ShadowLooper.idleMainLooper(59500 - TestApp.SONG_MS, TimeUnit.MILLISECONDS);
        assertTrue(main.mediaPlayer.isPlaying());
        // Another SONG_MS plus 1 s carries the clock past zero and past the end of the song then
        // playing, after which nothing plays and the label reads 0:00.
        ShadowLooper.idleMainLooper(TestApp.SONG_MS + 1000, TimeUnit.MILLISECONDS);
        assertNull(main.mediaPlayer);
        assertEquals("0:00", text(main, R.id.tv_timer_count));
    }

    @Test
    public void menuLinksAndSharingOpenTheirScreensOnlyOnline()
    {
        click(R.id.ll_informations);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The privacy entry opens its link in a plain ACTION_VIEW intent.
        assertEquals("http://apps.example/privacy-policy.html", privacy.getDataString());

        click(R.id.ll_more_apps);
        assertEquals(main.getString(R.string.allappslink), shadowOf(main).getNextStartedActivity().getDataString());

        // With no app for the first link, the web link opens.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(main.getString(R.string.allappsweblink)));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser.example";
        browser.activityInfo.name = "Browser";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(web, browser);
        // checkActivities(true) makes the shadow refuse intents that resolve to no activity; only
        // the web link is given a resolver here, so the web link is the one started.
        shadowOf(main.getApplication()).checkActivities(true);
        click(R.id.ll_more_apps);
        assertEquals(web.getDataString(), shadowOf(main).getNextStartedActivity().getDataString());
        // Restored so that the share and offline checks below start intents without needing
        // resolvers.
        shadowOf(main.getApplication()).checkActivities(false);

        click(R.id.iv_share_app);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Sharing wraps a text intent in a chooser; the body text travels as EXTRA_TEXT inside
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(main.getString(R.string.text_body), share.getStringExtra(Intent.EXTRA_TEXT));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device read as offline, so both actions show the
        // no-internet toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(R.id.ll_more_apps);
        assertEquals(main.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        // Cleared so that the second toast assertion cannot pass on the first toast.
        ShadowToast.reset();
        click(R.id.iv_share_app);
        assertEquals(main.getString(R.string.nointernet), ShadowToast.getTextOfLatestToast());
        // Offline, neither action starts any activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingTheScreenStopsPlaybackAndDestroyingItTheCountdown()
    {
        TestApp.row(main, 0).performClick();
        pickOneMinute();
        // Pausing the screen releases the player, yet the countdown stays posted on its handler.
        controller.pause();
        assertNull(main.mediaPlayer);
        assertTrue(main.timerHandler.hasCallbacks(main.countdownTask));

        // Only destroying the screen removes the pending countdown callback.
        controller.stop().destroy();
        assertFalse(main.timerHandler.hasCallbacks(main.countdownTask));
    }

    private void pickOneMinute()
    {
        // The picker offers 13 choices; item 0 is the one-minute choice that the timer test reads
        // as 1:00.
        click(R.id.iv_set_timer);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertEquals("Timer", TestApp.text(picker.getWindow().getDecorView(), com.bigkoo.pickerview.R.id.tvTitle));
        ListView options = findList(picker.getWindow().getDecorView());
        assertEquals(13, options.getAdapter().getCount());
        options.performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search through the view tree for the first ListView, or null when there is none,
     * because the picker's list has no id to look it up by.
     */
    private static ListView findList(View view)
    {
        if (view instanceof ListView)
        {
            return (ListView) view;
        }
        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                ListView found = findList(group.getChildAt(i));
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A song counts as playing only when the player runs, the index and the song's flag agree, and
     * the player bar shows its title.
     */
    private void assertPlaying(int position)
    {
        assertTrue(main.mediaPlayer.isPlaying());
        assertEquals(position, main.currentIndex);
        assertTrue(main.songs.get(position).playing);
        assertEquals(main.songs.get(position).title, text(main, R.id.tv_song_name));
    }

    private void assertErrorDialog()
    {
        // Checks the latest dialog for the error title, then dismisses it so that later steps
        // start with no dialog open.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Play the Ringtone First!", dialog.getTitleText());
        dialog.dismiss();
    }

    private void click(int id)
    {
        main.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id)
    {
        return TestApp.text(screen.getWindow().getDecorView(), id);
    }

    private static int imageOf(View parent, int id)
    {
        // Reads which drawable resource the ImageView was given, through the shadow's record of
        // the resource id it was created from.
        return shadowOf(((ImageView) parent.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static int imageOf(Activity screen, int id)
    {
        return imageOf(screen.getWindow().getDecorView(), id);
    }
}
