/*
 * Fronts one cast technology, picked by mode in the private constructor. STUB builds
 * StubCastTechnology, MOCK builds DefaultCastTechnology, and any other mode builds
 * CastTechnologyImpl. Callers go through create, which builds the controller and then calls
 * loadMedia and setRetries on its technology before returning it. Most queries answer only while
 * connected and otherwise give false, 0, null or NOT_CONNECTED. One flag splits the first play
 * after a load from later plays, and position updates and state polling are handed to helpers that
 * this class starts and stops.
 */
package com.quadafen.android.mcc.core;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteButton;

import com.quadafen.android.mcc.c.callbacks.DisplayCallback;
import com.quadafen.android.mcc.c.callbacks.PositionCallback;
import com.quadafen.android.mcc.error.MccException;
import com.quadafen.android.mcc.events.CastButtonHolder;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStateTracker;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.mock.MockModes;
import com.quadafen.android.mcc.technologies.cast.CastTechnology;
import com.quadafen.android.mcc.technologies.cast.cast.CastTechnologyImpl;
import com.quadafen.android.mcc.technologies.cast.player.DefaultCastTechnology;
import com.quadafen.android.mcc.technologies.cast.player2.StubCastTechnology;
import com.quadafen.android.mcc.util.AppUtils;
import com.quadafen.android.mcc.util.Logger;
import com.quadafen.android.mcc.util.PlaybackTimer;

import org.json.JSONObject;

/**
 * The cast component's front: one cast technology, chosen by mode (Google Cast, the simulated
 * receiver or the in-memory mock), driven by role. The technologies share the interface's roles:
 * isSeeking is buffering, isTransitioning is captions on and setMuted turns them on or off,
 * isSessionStarted is an ad playing, isAdPlaying is a device being available.
 */
public class MCCController {
    private final Context context;
    private final CastSettings settings;
    private final MockModes.MockMode mode;
    private final CastTechnology technology;
    /**
     * At most one timer at a time; startPositionUpdates stops the old one before making a new one.
     */
    private PlaybackTimer playbackTimer;
    /**
     * Reset by load and set by the first play, so play knows whether to start or resume.
     */
    private boolean started;

    private MCCController(Context context, CastSettings settings, MockModes.MockMode mode) {
        // The application context is kept, so the controller does not hold on to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.mode = mode;
        switch (mode) {
            case STUB:
                technology = new StubCastTechnology(this.context, this, settings.getAppId(), new Bundle());
                break;
            case MOCK:
                technology = new DefaultCastTechnology(this.context, this, settings.getAppId());
                break;
            default:
                // An empty namespace list passes null; otherwise only the first namespace is used.
                technology = new CastTechnologyImpl(this.context, this, settings.getTargetActivity(),
                        settings.getNamespaces().isEmpty() ? null : settings.getNamespaces().get(0), new Bundle());
                break;
        }
    }

    public static MCCController create(Context context, CastSettings settings) {
        // With no mode given, the mode comes from the settings' cast type.
        return create(context, settings, settings.getCastType());
    }

    public static MCCController create(Context context, CastSettings settings, MockModes.MockMode mode) {
        MCCController controller = new MCCController(context, settings, mode);
        // These calls run after the constructor, so the technology already exists and knows its
        // controller.
        controller.technology.loadMedia(controller.context, settings.getAppId(), new JSONObject());
        controller.technology.setRetries(settings.getNotificationIcon());
        return controller;
    }

    public Context getContext() {
        return context;
    }

    public int getMode() {
        // The mode travels as its enum ordinal, so it depends on MockMode's declaration order.
        return mode.ordinal();
    }

    /** Registers a callback for one of CastEvents' event names; its type is the event's. */
    public void setCallback(String event, Object callback) {
        technology.setProperty(event, callback);
    }

    public void setDisplayCallback(DisplayCallback callback) {
        technology.setProperty(CastEvents.DEVICE_AVAILABILITY, callback);
    }

    public void setUpMediaRouteButton(MediaRouteButton button) {
        technology.setListener(new CastButtonHolder(button));
    }

    public boolean isCastAvailable() {
        // Both checks must hold: the library's availability for this context and the technology's
        // own flag.
        return technology.isCastAvailable(context) && technology.isAdPlaying();
    }

    /** Asks the technology's device to connect. */
    public void connect() {
        // Connecting is asked of the technology as a route change with the argument 0.
        technology.onRouteChanged(0);
    }

    public void disconnect() throws MccException {
        technology.disconnect();
    }

    public boolean isConnected() {
        return technology.isConnected();
    }

    public void load(String mediaUrl, CastStatus status) throws MccException {
        // Clearing the flag first makes the next play start the new media. Trace: load then play
        // gives play(0), a second play gives resume, and another load then play gives play(0)
        // again.
        started = false;
        technology.load(mediaUrl, status, settings.getAppId(), true, true);
    }

    /** Starts the loaded media the first time, and resumes it after that. */
    public void play() throws MccException {
        if (started) {
            technology.resume();
        } else {
            started = true;
            technology.play(0);
        }
    }

    public void pause() throws MccException {
        technology.pause();
    }

    public void seek(int position) throws MccException {
        technology.seek(position);
    }

    /** Changes the volume by delta, within 0 to 1. */
    public void adjustVolume(float delta) throws MccException {
        technology.adjustVolume(delta);
    }

    public double getVolume() throws MccException {
        return technology.getVolume();
    }

    public void setCaptionsEnabled(boolean enabled) throws MccException {
        technology.setMuted(enabled);
    }

    public boolean areCaptionsEnabled() {
        return technology.isTransitioning();
    }

    public boolean isPlaying() throws MccException {
        return isConnected() && technology.isPlaying();
    }

    public boolean isPaused() throws MccException {
        return isConnected() && technology.isPaused();
    }

    public boolean isBuffering() throws MccException {
        return isConnected() && technology.isSeeking();
    }

    public boolean isAdPlaying() {
        return isConnected() && technology.isSessionStarted();
    }

    public boolean isLoading() {
        try {
            // A technology exception while checking the loaded state is read as not loading.
            return isConnected() && !technology.isLoaded();
        } catch (MccException e) {
            return false;
        }
    }

    /** Playing, paused or buffering on the device. */
    public boolean isCasting() {
        int state = getState();
        // Works on the ordinals getState returns, so it also gives false while disconnected.
        return state == CastEvents.PlaybackState.PLAYING.ordinal()
                || state == CastEvents.PlaybackState.PAUSED.ordinal()
                || state == CastEvents.PlaybackState.BUFFERING.ordinal();
    }

    /** The ordinal of the device's CastEvents.PlaybackState. */
    public int getState() {
        if (!isConnected()) {
            return CastEvents.PlaybackState.NOT_CONNECTED.ordinal();
        }
        CastEvents.PlaybackState state = technology.getPlayerState2();
        // A null state from the technology is reported as UNKNOWN instead.
        return (state != null ? state : CastEvents.PlaybackState.UNKNOWN).ordinal();
    }

    /** The position in seconds; 0 while nothing plays. */
    public int getCurrentPosition() {
        if (!isConnected()) {
            return 0;
        }
        try {
            // The elapsed value is cast to int, dropping any fraction; any MccException or runtime
            // failure gives 0.
            return (int) technology.getElapsed();
        } catch (MccException | RuntimeException e) {
            return 0;
        }
    }

    public CastStatus getStatus() {
        Bundle extras = technology.getExtras();
        if (extras == null) {
            // Without extras the status is segment 0 at time 0; a key missing from the extras also
            // reads as 0 through Bundle.getInt.
            return new CastStatus(0, 0);
        }
        return new CastStatus(extras.getInt(CastEvents.PROCESSED_BUNDLE_SEGMENT), extras.getInt(CastEvents.PROCESSED_BUNDLE_INDEX));
    }

    public JSONObject getCurrentMetadata() {
        return isConnected() ? technology.getMetadata() : null;
    }

    public String getCurrentContentId() {
        return isConnected() ? technology.getMgid() : null;
    }

    /** Reports the position each second while playing, through a PlaybackTimer. */
    public void startPositionUpdates(PositionCallback callback) {
        // Stopping first keeps a single timer running, even when this is called twice.
        stopPositionUpdates();
        playbackTimer = new PlaybackTimer(this, callback);
    }

    public void stopPositionUpdates() {
        if (playbackTimer != null) {
            playbackTimer.cancel();
            playbackTimer = null;
        }
    }

    /** Polls the state each second and reports changes; a null listener stops polling. */
    public void setStateListener(CastStateTracker.StateListener listener) {
        // A non-null listener turns polling on, and null turns it off.
        AppUtils.toggleRemotePlaybackUpdate(this, listener != null, listener);
    }

    public void log(String message, Logger.LogLevel level) {
        Logger.log(MCCController.class.getSimpleName(), message, level);
    }
}
