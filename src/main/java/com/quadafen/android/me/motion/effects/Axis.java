/*
 * Property a float animator writes its value to: X uses setX, and Y uses setY.
 */
package com.quadafen.android.me.motion.effects;

public enum Axis {
    X, Y
}
