package com.a.a.c;

import android.content.Context;

import com.a.a.d.c;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the options a picker is built from.
 */
public final class a
{
    public final Context context;
    public final c listener;

    public a(Context context, c listener)
    {
        this.context = context;
        this.listener = listener;
    }
}
