package com.quadafen.android.mcc.technologies.cast.cast;

/**
 * Hears what the receiver's "Playing", "Buffering" and "VideoFinishedPlaying" messages change.
 */
public interface CaptionListener {
    void onCaptionsChanged(boolean captionsOn);

    void onBufferStateChanged(boolean buffering);

    void onVideoEnded();

    void onSegmentUpdated(int segment);

    void onAdPlayingStateChanged(boolean adPlaying);
}
