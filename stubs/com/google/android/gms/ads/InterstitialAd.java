package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the mobile ads SDK's full-screen ad (not served here). There is no ad server, so
 * no ad ever loads and there is nothing to show.
 */
public final class InterstitialAd
{
    public InterstitialAd(Context context)
    {
    }

    public void loadAd(AdRequest request)
    {
    }

    public boolean isLoaded()
    {
        return false;
    }

    public void setAdListener(AdListener listener)
    {
    }

    public void show()
    {
    }
}
