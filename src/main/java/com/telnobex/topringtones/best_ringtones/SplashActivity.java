/*
 * Shows a full-screen splash, then after three seconds shows an interstitial through showAd and
 * opens MainActivity, finishing itself so Back does not return to the splash. onCreate also runs a
 * one-time ads settings setup guarded by a lock, passing a bundle with measurementEnabled set to
 * false.
 */
package com.telnobex.topringtones.best_ringtones;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.internal.ads.aah;
import com.google.android.gms.internal.ads.bqo;
import com.google.android.gms.internal.ads.bqu;
import com.google.android.gms.internal.ads.bqw;
import com.google.android.gms.internal.ads.bsg;
import com.google.android.gms.internal.ads.btf;
import com.google.android.gms.internal.ads.jr;
import com.google.android.gms.internal.ads.kl;

public class SplashActivity extends InterstitialAdActivity
{
    Handler handler = new Handler();
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        // Posted before the setup block because that block returns out of onCreate on every path;
        // the task still runs afterwards.
        handler.postDelayed(openMainTask, 3000);
        // Initialize the mobile ads SDK once, with measurement disabled
        btf settingManager = btf.a();
        // The check and the assignment of b happen under one lock, so a later onCreate finds b set
        // and returns without repeating the setup.
        synchronized (btf.a)
        {
            if (settingManager.b != null)
            {
                return;
            }
            try
            {
                Bundle settings = new Bundle();
                settings.putBoolean("measurementEnabled", false);
                jr.a(this, null, settings);
                bqo clientFactory = bqw.b();
                settingManager.b = (bsg) new bqu(clientFactory, this).a(this, false);
                settingManager.b.a();
                settingManager.b.a(new kl());
            }
            catch (RemoteException e)
            {
                // A RemoteException is passed with a message to aah.c instead of propagating, so
                // the splash still goes on to MainActivity.
                aah.c("MobileAdsSettingManager initialization failed", e);
            }
            return;
        }
    }
    @Override
    protected void onDestroy()
    {
        // A splash that is left or rotated away opens nothing later; a new one posts its own task.
        handler.removeCallbacks(openMainTask);
        super.onDestroy();
    }
    Runnable openMainTask = new Runnable() {
        @Override
        public void run() {
            // Both paths start MainActivity and finish this activity, either after the ad closes
            // or at once when showAd returns false.
            if(!showAd(new AdListener()
            {
                @Override
                public void onAdClosed()
                {
                    super.onAdClosed();
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            }))
            {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }
    };
}
