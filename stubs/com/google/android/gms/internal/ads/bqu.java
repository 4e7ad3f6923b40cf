package com.google.android.gms.internal.ads;

import android.content.Context;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: this makes the settings client.
 */
public final class bqu
{
    public bqu(bqo clientFactory, Context context)
    {
    }

    public Object a(Context context, boolean remote)
    {
        return new bsg();
    }
}
