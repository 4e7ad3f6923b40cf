package com.google.android.gms.internal.ads;

import android.content.Context;
import android.os.Bundle;

/**
 * Stand-in for a class of the mobile ads SDK (not served here), with only what SplashActivity
 * calls. There is no ad server: measurement settings go nowhere.
 */
public final class jr
{
    public static void a(Context context, String appId, Bundle settings)
    {
    }
}
