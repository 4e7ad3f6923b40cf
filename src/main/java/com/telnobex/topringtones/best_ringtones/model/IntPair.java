/*
 * Holds two mutable int values, first and second, with no other behaviour.
 */
package com.telnobex.topringtones.best_ringtones.model;

public final class IntPair {
    public int first;
    public int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
