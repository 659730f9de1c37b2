/*
 * Nothing in this stub's manager ever invokes these methods, so a subclass's overrides run only
 * when the app calls them itself. Unlike the library's class, which implements VideoCastConsumer,
 * this one has no supertype.
 */
package com.google.android.libraries.cast.companionlibrary.cast.callbacks;

import android.support.v7.media.MediaRouter;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Cast Companion Library's consumer (not served): every callback does nothing
 * until a subclass overrides it.
 */
public class VideoCastConsumerImpl {

    public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
    }

    public void onApplicationConnectionFailed(int statusCode) {
    }

    public void onApplicationDisconnected(int errorCode) {
    }

    public void onApplicationStatusChanged(String appStatus) {
    }

    public void onApplicationStopFailed(int statusCode) {
    }

    public void onCastAvailabilityChanged(boolean castPresent) {
    }

    public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
    }

    public void onConnected() {
    }

    public void onConnectionFailed(ConnectionResult result) {
    }

    public void onConnectionSuspended(int errorCode) {
    }

    public void onConnectivityRecovered() {
    }

    public void onDataMessageReceived(String message) {
    }

    public void onDataMessageSendFailed(int statusCode) {
    }

    public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo) {
    }

    public void onDisconnected() {
    }

    public void onDisconnectionReason(int reason) {
    }

    public void onFailed(int resourceId, int statusCode) {
    }

    public void onMediaLoadResult(int statusCode) {
    }

    public void onMediaQueueOperationResult(int operationId, int statusCode) {
    }

    public void onMediaQueueUpdated(List<MediaQueueItem> queueItems, MediaQueueItem currItem, int insertIndex, boolean isRunningItem) {
    }

    public void onNamespaceRemoved() {
    }

    public void onReconnectionStatusChanged(int status) {
    }

    public void onRemoteMediaPlayerMetadataUpdated() {
    }

    public void onRemoteMediaPlayerStatusUpdated() {
    }

    public void onRemoteMediaPreloadStatusUpdated(MediaQueueItem item) {
    }

    public void onTextTrackEnabledChanged(boolean isEnabled) {
    }

    public void onTextTrackLocaleChanged(Locale locale) {
    }

    public void onTextTrackStyleChanged(TextTrackStyle textTrackStyle) {
    }

    public void onUiVisibilityChanged(boolean visible) {
    }

    public void onUpcomingPlayClicked(View view, MediaQueueItem upcomingItem) {
    }

    public void onUpcomingStopClicked(View view, MediaQueueItem upcomingItem) {
    }

    public void onVolumeChanged(double value, boolean isMute) {
    }
}
