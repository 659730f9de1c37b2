/*
 * Empty marker type; OverlayRenderer implements it and returns itself as the target.
 */
package com.quadafen.android.player.overlay;

public interface OverlayView {
}
