package com.telnobex.topringtones.best_ringtones;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The start command, kept out of the test run: mvn test -Dtest=Launch. Runs the app in Robolectric
 * from the launcher activity that the manifest names, lets the splash's 3 s pass, follows the
 * intent it starts and prints each row that the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception
    {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        ShadowLooper.idleMainLooper();
        System.out.println("Started " + main.getClass().getSimpleName() + " from " + splash.getClass().getSimpleName() + "; it shows:");
        RecyclerView list = main.findViewById(R.id.rvTunes);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tv_ringtone_name)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tv_ringtone_time)).getText());
        }
    }
}
