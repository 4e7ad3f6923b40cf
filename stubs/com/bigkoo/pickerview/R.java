package com.bigkoo.pickerview;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * the ids of the picker's views.
 */
public final class R
{
    public static final class id
    {
        public static final int tvTitle = 1;
    }
}
