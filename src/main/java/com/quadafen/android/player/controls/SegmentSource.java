package com.quadafen.android.player.controls;

/**
 * What the media controls show, from whoever owns them now: the content's playback state or, while
 * it is pushed, another owner such as an ad. Times are in seconds.
 */
public interface SegmentSource {
    /** Where the break markers go on the seek bar. */
    int[] getSegmentPositions();

    int getPosition();

    int getDuration();

    boolean isPlaying();

    boolean isLive();

    boolean isSeekable();

    boolean isPausable();

    boolean isFullScreenEnabled();

    boolean areControlsEnabled();

    boolean isProgressHidden();
}
