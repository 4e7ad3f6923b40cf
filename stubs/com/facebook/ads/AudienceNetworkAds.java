package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network ads SDK, which no registry serves here: there is no ad server,
 * so initialising sets nothing up.
 */
public final class AudienceNetworkAds
{
    public static void initialize(Context context)
    {
    }
}
