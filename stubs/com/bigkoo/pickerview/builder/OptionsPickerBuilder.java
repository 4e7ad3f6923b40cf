package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the builder, whose pickerOptions make a picker.
 */
public final class OptionsPickerBuilder
{
    public final PickerOptions pickerOptions;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener)
    {
        pickerOptions = new PickerOptions(context, listener);
    }
}
