/*
 * Implements each CastManager.CastListener callback with an empty body. A listener can extend it
 * and override only the events it needs, and every other cast event is ignored. Each method
 * returns at once without touching any state, so an instance of this class reacts to nothing. That
 * includes connection, playback, metadata and message events.
 */
package com.quadafen.android.me.cast;

import com.google.android.gms.common.ConnectionResult;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStatus;

import org.json.JSONObject;

public class NoOpCastListener implements CastManager.CastListener {
    @Override
    public void onConnected() {

    }

    @Override
    public void onMediaRouterAvailabilityChanged(int mediaRouterAvailability) {

    }

    @Override
    public void onRemoteMediaPlayerStatusUpdated() {

    }

    @Override
    public void onApplicationDisconnected(int errorCode) {

    }

    @Override
    public void onApplicationStopFailed(int errorCode) {

    }

    @Override
    public void onSessionActiveChanged(boolean active) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult error) {

    }

    @Override
    public void onApplicationConnected(boolean connected, int applicationConnectionResult, boolean wasLaunched, boolean rebind, int volume, CastStatus castStatus) {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionSuspended() {

    }

    @Override
    public void onConnectivityRecovered() {

    }

    @Override
    public void onMessageReceived(String message) {

    }

    @Override
    public void onSessionEnded(boolean wasDisconnectCalled) {

    }

    @Override
    public void onRouteChanged(int currentRoute) {

    }

    @Override
    public void onCastAvailabilityChanged(boolean availability) {

    }

    @Override
    public void onMessageSendFailed(String message) {

    }

    @Override
    public void onPlaybackAvailabilityChanged(boolean available) {

    }

    @Override
    public void onLoadFailed(CastEvents.LoadFailure loadFailure) {

    }

    @Override
    public void onMetadataUpdated(JSONObject current) {

    }

    @Override
    public void onPlaybackStateChanged(CastEvents.PlaybackState state, String itemId) {

    }

    @Override
    public void onPlaybackCompleted() {

    }

}
