/*
 * Transition directions; only zoom treats all four separately, and slides pair them.
 */
package com.quadafen.android.me.motion.effects;

public enum Direction {
    IN,
    OUT,
    BACK_IN,
    BACK_OUT
}
