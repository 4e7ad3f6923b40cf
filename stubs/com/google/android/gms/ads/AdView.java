package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

/**
 * Stand-in for the mobile ads SDK's banner view (not served here). There is no ad server: a
 * request is logged and no ad ever shows, so the view stays empty.
 */
public class AdView extends FrameLayout
{
    public AdView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void loadAd(AdRequest request)
    {
        Log.i("AdView", "No ad server: banner request not sent");
    }
}
