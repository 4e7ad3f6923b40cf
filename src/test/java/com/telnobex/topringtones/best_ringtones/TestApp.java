package com.telnobex.topringtones.best_ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telnobex.topringtones.best_ringtones.e.RingtoneUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as a person would, from the splash, with every ringtone playing for SONG_MS.
 */
final class TestApp
{
    static final int SONG_MS = 3000;

    static ActivityController<MainActivity> startMain() throws Exception
    {
        // The catalogue is cached for the process; each test starts from a new one, as a new
        // process does.
        Field cache = RingtoneUtils.class.getDeclaredField("cachedItems");
        cache.setAccessible(true);
        cache.set(null, null);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(SONG_MS, 0));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    static View row(MainActivity main, int position)
    {
        RecyclerView list = main.findViewById(R.id.rvTunes);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id)
    {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
