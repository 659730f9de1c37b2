/*
 * Joins the player interface with Disposable so one object can be played and closed.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.ExoPlayer;
import com.quadafen.lifecycle.Disposable;

public interface ExtendedPlayer extends ExoPlayer, Disposable {
}
