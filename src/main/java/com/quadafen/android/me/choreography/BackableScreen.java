package com.quadafen.android.me.choreography;

/**
 * A screen that can refuse back.
 */
public interface BackableScreen {
    boolean isBackEnabled();
}
