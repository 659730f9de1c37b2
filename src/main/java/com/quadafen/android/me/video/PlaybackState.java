/*
 * Coarse player states; PlaybackStateListener starts at NONE and records PLAYING or STOPPED.
 */
package com.quadafen.android.me.video;

public enum PlaybackState {
    NONE, STOPPED, PAUSED, PLAYING
}
