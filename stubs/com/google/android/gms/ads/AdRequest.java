package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads SDK's ad request (not served here). There is no ad server, so a
 * request carries nothing that is read.
 */
public final class AdRequest
{
    public static final class Builder
    {
        /** Adds a test device; only an ad server would read it. */
        public Builder addTestDevice(String testDeviceId)
        {
            return this;
        }

        public AdRequest build()
        {
            return new AdRequest();
        }
    }
}
