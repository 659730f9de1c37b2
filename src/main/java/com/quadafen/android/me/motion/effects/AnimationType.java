/*
 * Kinds of transition that TransitionAnimator.create chooses between with a switch.
 */
package com.quadafen.android.me.motion.effects;

public enum AnimationType {
    ZOOM,
    VERTICAL_SLIDE,
    HORIZONTAL_SLIDE,
    ROTATE_AND_SLIDE
}
