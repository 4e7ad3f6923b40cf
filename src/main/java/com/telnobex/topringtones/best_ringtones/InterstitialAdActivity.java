package com.telnobex.topringtones.best_ringtones;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Base screen that loads a full-screen ad when it is created and shows it on request.
 */
public class InterstitialAdActivity extends AppCompatActivity
{
    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the ad when one has loaded and returns true; listener.onAdClosed() runs once it is
     * closed. Returns false at once, showing nothing, when no ad has loaded, so the caller goes on
     * itself.
     */
    public boolean showAd(AdListener listener)
    {
        if (!interstitialAd.isLoaded())
        {
            return false;
        }
        interstitialAd.setAdListener(listener);
        interstitialAd.show();
        return true;
    }
}
