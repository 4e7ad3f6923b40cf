package com.google.android.gms.internal.ads;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: this hands out the client factory.
 */
public final class bqw
{
    private static final bqo clientFactory = new bqo();

    public static bqo b()
    {
        return clientFactory;
    }
}
