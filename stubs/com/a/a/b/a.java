package com.a.a.b;

import android.content.Context;

import com.a.a.d.c;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the builder, whose options a make a picker.
 */
public final class a
{
    public final com.a.a.c.a a;

    public a(Context context, c listener)
    {
        a = new com.a.a.c.a(context, listener);
    }
}
