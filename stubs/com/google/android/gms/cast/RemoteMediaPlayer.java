package com.google.android.gms.cast;

/**
 * Stand-in for play-services-cast (not served): with no device present there is never a remote
 * player, so nothing makes one.
 */
public class RemoteMediaPlayer {

    private RemoteMediaPlayer() {
    }

    public MediaStatus getMediaStatus() {
        return null;
    }

    public long getApproximateStreamPosition() {
        return 0;
    }
}
