/*
 * Empty marker type that each BeaconProvider session hands out as its target.
 */
package com.quadafen.android.player.analytics;

public interface BeaconHandle {
}
