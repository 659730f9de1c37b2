package com.quadafen.android.player;

import com.quadafen.player.time.TimePosition;

/**
 * Adds setters for the current item and the playing flag to the read-only PlayerStateSource.
 */
public interface MutablePlayerState extends PlayerStateSource {

    void setCurrentItem(TimePosition currentItem);

    void setPlaying(boolean isPlaying);

}
