package com.google.android.gms.internal.ads;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: the client factory makes nothing itself.
 */
public class bqo
{
}
