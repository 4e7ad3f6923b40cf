package com.bigkoo.pickerview.listener;

/**
 * Part of a small working stand-in for an options picker library that no registry serves here:
 * told the index of the option picked.
 */
public interface OnOptionsSelectListener
{
    void onOptionsSelect(int index);
}
