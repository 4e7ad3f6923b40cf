package com.a.a.a_2;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the ids of the picker's views.
 */
public final class b
{
    public static final int tvTitle = 1;
}
