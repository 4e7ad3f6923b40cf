/*
 * Initializes the Audience Network ads SDK when the application process is created.
 */
package com.telnobex.topringtones.best_ringtones;

import android.app.Application;

import com.facebook.ads.AudienceNetworkAds;

public class MyApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        AudienceNetworkAds.initialize(this);
    }
}
