package com.google.android.gms.internal.ads;

import android.util.Log;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: this logs an ads error.
 */
public final class aah
{
    public static void c(String message, Throwable error)
    {
        Log.e("Ads", message, error);
    }
}
