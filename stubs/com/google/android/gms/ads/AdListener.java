package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad listener (not served here). onAdClosed() is called when an
 * ad closes.
 */
public class AdListener
{
    public void onAdClosed()
    {
    }
}
