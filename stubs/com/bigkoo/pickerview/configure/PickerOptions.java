package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the options a picker is built from.
 */
public final class PickerOptions
{
    public final Context context;
    public final OnOptionsSelectListener listener;

    public PickerOptions(Context context, OnOptionsSelectListener listener)
    {
        this.context = context;
        this.listener = listener;
    }
}
