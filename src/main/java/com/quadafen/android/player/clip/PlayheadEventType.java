package com.quadafen.android.player.clip;

/**
 * The kinds of playhead change carried by PlayheadInterval. Stalled and Unstalled bracket one
 * buffering period.
 */
public enum PlayheadEventType {
    /** The state of the playhead right after an item has started. */
    Started,
    /** Changes in position from expected events. */
    Advanced,
    /** The user or player stopped the media */
    Stopped,
    /** The player entered a buffering state. */
    Stalled,
    /** The player exited a buffering state. */
    Unstalled,
    /** The user moved the seek bar or interacted with another form of random access playback for media */
    Seeked
}
