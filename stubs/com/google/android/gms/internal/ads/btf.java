package com.google.android.gms.internal.ads;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: the settings manager only holds its settings
 * client, set once under the lock a.
 */
public final class btf
{
    public static final Object a = new Object();
    private static final btf instance = new btf();
    public bsg b;

    public static btf a()
    {
        return instance;
    }
}
