/*
 * Wraps the cast controller for the app: selecting a device asks the controller to connect, and
 * the connection state is read back from it. CastListener lists the callbacks the cast side
 * reports, from router and connection changes through sessions, messages and playback.
 */
package com.quadafen.android.me.cast;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.common.ConnectionResult;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStatus;

import org.json.JSONObject;

/**
 * The app's side of casting: connects to the device the user picks, through the cast controller.
 */
public class CastManager {
    /**
     * Supplied by the caller and never replaced, so every call goes to the same controller.
     */
    private final MCCController castController;

    public CastManager(MCCController castController) {
        this.castController = castController;
    }

    public void selectDevice(CastDevice device) {
        castController.connect();
    }

    public boolean isConnected() {
        return castController.isConnected();
    }

    /**
     * The cast events: connection, application, session, media and playback changes.
     */
    public interface CastListener {
        void onConnected();

        void onMediaRouterAvailabilityChanged(int mediaRouterAvailability);

        void onRemoteMediaPlayerStatusUpdated();

        /**
         * Error codes here and in onApplicationStopFailed are passed through as plain ints, as the
         * cast layer gives them.
         */
        void onApplicationDisconnected(int errorCode);

        void onApplicationStopFailed(int errorCode);

        void onSessionActiveChanged(boolean active);

        void onConnectionFailed(ConnectionResult error);

        /**
         * Carries the whole outcome of an application connect in one call: whether it connected, a
         * result code, launch and rebind flags, the volume and the current cast status.
         */
        void onApplicationConnected(boolean connected, int applicationConnectionResult, boolean wasLaunched, boolean rebind, int volume, CastStatus castStatus);

        void onDisconnected();

        void onConnectionSuspended();

        void onConnectivityRecovered();

        void onMessageReceived(String message);

        void onSessionEnded(boolean wasDisconnectCalled);

        void onRouteChanged(int currentRoute);

        void onCastAvailabilityChanged(boolean availability);

        void onMessageSendFailed(String message);

        void onPlaybackAvailabilityChanged(boolean available);

        void onLoadFailed(CastEvents.LoadFailure loadFailure);

        void onMetadataUpdated(JSONObject current);

        /**
         * Pairs the new playback state with the id of the item it applies to.
         */
        void onPlaybackStateChanged(CastEvents.PlaybackState state, String itemId);

        void onPlaybackCompleted();
    }
}
