package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ads SDK. Maven Central has its AAR, but not the
 * play-services-basement it needs, and its work is done by a DEX that it loads at run time, which
 * no JVM runs. There is no ad server, so initialising sets nothing up.
 */
public final class AudienceNetworkAds
{
    public static void initialize(Context context)
    {
    }
}
