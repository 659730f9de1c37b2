/*
 * Implements CastTechnology on top of an in-process CastPlayer, so no real receiver is involved.
 * Most interface calls are forwarded to a player method, often one with a different name: play
 * maps to seek, seek to skip, stop to pause, and release to skip. Status queries read the player's
 * fields. Events travel back from the player through broadcastEvent. That method invokes callbacks
 * registered with setProperty and sends an MCC_EVENT broadcast intent. The context has to be kept
 * in sync between this class and the player, which attach and updateContext both do.
 */
package com.quadafen.android.mcc.technologies.cast.player2;

import android.app.Activity;
import android.app.MediaRouteButton;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.error.MccException;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStateTracker;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.events.GenericHolder;
import com.quadafen.android.mcc.events.Tagged;
import com.quadafen.android.mcc.c.callbacks.ActionCallback;
import com.quadafen.android.mcc.c.callbacks.ErrorCodeCallback;
import com.quadafen.android.mcc.c.callbacks.MessageCallback;
import com.quadafen.android.mcc.c.callbacks.SimpleCallback;
import com.quadafen.android.mcc.mock.MockModes;
import com.quadafen.android.mcc.technologies.cast.CastTechnology.CastEvent;
import com.quadafen.android.mcc.technologies.cast.player.CastExtension;
import com.quadafen.android.mcc.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class StubCastTechnology implements com.quadafen.android.mcc.technologies.cast.CastTechnology {

    private CastPlayer player;

    private MCCController controller;

    private Context context;

    private JSONObject config;

    /**
     * Holds callbacks keyed by event name; broadcastEvent casts each entry to a fixed callback
     * type, so whatever is stored under PLAYING, MEDIA_LOADED, PAUSED, CONNECTED or DISCONNECTED
     * must be of that type.
     */
    private LinkedHashMap<String, Object> listeners;

    private Bundle extras = null;

    /**
     * Holds only the captions flag written by setMuted and read by isTransitioning; getExtras
     * returns this same Bundle.
     */
    private Bundle settings;

    private String appId;

    private CastStateTracker castListener = null;

    public StubCastTechnology(Context context, MCCController controller, String appId, Bundle bundle) {

        // Must be assigned before the player is built, because CastPlayer's constructor reads the
        // context through getContext2.
        this.context = context;

        this.appId = appId;

        this.controller = controller;

        this.player = new CastPlayer(bundle, this);

        this.extras = bundle;

        settings = new Bundle();

        listeners = new LinkedHashMap<>();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Updates both contexts: the player's own field is used by most of its toasts, while this
     * field is used by setState toasts and broadcasts.
     */
    @Override
    public void attach(Context context) {

        this.context = context;

        player.setContext(context);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    @Deprecated
    public void loadMedia(Context context, String appId, JSONObject config) {

        AppUtils.showToastOnMainThread(context, "Initializing STUB Layer!");

        player.onMessage(appId);

        player.restoreState(extras);

        this.config = config;

        // createSession returns null here, so castListener stays null and this check runs again on
        // every call.
        if (castListener == null) {
            castListener = this.createSession(controller);
        }
    }

    @Override
    public CastStateTracker createSession(MCCController controller) {
        return null;
    }

    /**
     * Stores any value under the key; only the five keys read in broadcastEvent have an effect.
     */
    @Override
    public void setProperty(String key, Object value) {

        listeners.put(key, value);
    }

    @Override
    public GenericHolder getProperty(String property) {
        return null;
    }

    @Override
    public String getDeviceName() {

        return String.valueOf(MockModes.MockMode.STUB);
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    public void setPosition(int i) {

    }

    @Override
    public JSONObject getMetadata() {
        return null;
    }

    @Override
    public long getTimeout() {
        return 0;
    }

    /**
     * Throws a RuntimeException unless the player is PLAYING, PAUSED or BUFFERING.
     */
    @Override
    public long getElapsed() {
        return player.getElapsedSeconds();
    }

    /**
     * The player's seek dispatches SEEK, which sets PLAYING and starts the seconds ticker; start
     * is not used as a position.
     */
    @Override
    public void play(int start) {

        player.seek(start);
    }

    /**
     * Forwarded to skip, which dispatches SKIP and leaves the player BUFFERING.
     */
    @Override
    public void release(CastStatus callback) {

        player.skip(callback);
    }

    @Override
    public void onSessionStart(CastStatus castStatus) {

        player.seek(castStatus);
    }

    @Override
    public void pause() {

        player.pause();
    }

    /**
     * Starts a simulated connect; it completes on a worker thread after the delay.
     */
    @Override
    public void onRouteChanged(int reconnectionAttmepts) {

        player.setConnected(true);
    }

    @Override
    public void setRetries(int i) {
    }


    @Override
    public void load(String mediaId, int start, String host, boolean ssl, boolean limitedEntitlement) {

        this.player.load(mediaId, start);
    }


    @Override
    public void load(String mediaId, CastStatus status, String host, boolean ssl, boolean limitedEntitlement) {

        this.player.load(mediaId, status);
    }

    /**
     * getElapsedSeconds throws unless the player is PLAYING, PAUSED or BUFFERING, so seek is
     * reached only in those states.
     */
    @Override
    public void resume() {

        this.player.seek(player.getElapsedSeconds());
    }

    @Override
    public Object getSession() {

        return player.getMediaInfo();
    }


    @Override
    public CastEvents.ConnectionState getMediaStatus2() {
        return null;
    }

    /**
     * Pauses rather than resets: mediaId, videoLoaded and elapsed seconds are kept.
     */
    @Override
    public void stop() {

        this.player.pause();
    }

    /**
     * Dispatches SKIP, which sets BUFFERING; the offset is not used.
     */
    @Override
    public void seek(int offset) {

        this.player.skip(offset);
    }

    /**
     * Forwarded to mute, whose MUTE command has no dispatch case.
     */
    public void sendCustomEvent(Object event) {

        this.player.mute(event);
    }


    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void setCustomData(JSONObject config) {

    }

    @Override
    public String getAppId() {

        return this.appId;
    }

    @Override
    public boolean isCastAvailable(Context context) {
        return false;
    }

    /**
     * The flag is stored under a captions key and forwarded to setCaptions, and isTransitioning
     * reads it back.
     */
    @Override
    public void setMuted(boolean muted) {

        settings.putBoolean("PROCESSED_BUNDLE_CAPTIONS_ENABLED", muted);

        player.setCaptions(muted);
    }


    @Override
    public CastEvents.SessionState2 getConnectionState() {

        // Only the CONNECTED phase maps to CONNECTED; connecting and disconnecting both report
        // DISCONNECTED.
        return player.isConnected() ? CastEvents.SessionState2.CONNECTED : CastEvents.SessionState2.DISCONNECTED;
    }

    @Override
    public boolean isPlaying() {

        return player.isPlaying();
    }

    @Override
    public void setMetadata2(JSONObject config) {

        player.applyConfig(config);
    }

    @Override
    public boolean isSeeking() {

        return player.isBuffering();
    }

    /**
     * True in every state other than PLAYING, including IDLE and LOADED.
     */
    @Override
    public boolean isPaused() {

        return !player.isPlaying();
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public boolean isConnected() {

        return player.isConnected();
    }

    @Override
    public boolean isSessionStarted() {
        return false;
    }

    @Override
    public boolean isRouteSelected() {
        return false;
    }

    @Override
    public void connect(Context context, CastConfiguration castConfiguration, String videoTitle, JSONObject videoInfo) {

    }

    @Override
    public void disconnect() {

    }

    /**
     * Volume up adds step and volume down subtracts it; the player clamps the result to 0.0 to
     * 1.0.
     */
    @Override
    public void handleKeyEvent(KeyEvent event, float step) {

        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                try {
                    adjustVolume(step);
                } catch (MccException e) {
                    e.printStackTrace();
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                try {
                    adjustVolume(-step);
                } catch (MccException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void adjustVolume(float volume) throws MccException {

        player.adjustVolume(volume);
    }

    /**
     * Goes through adjustVolume, so the argument is added to the current volume rather than
     * replacing it.
     */
    @Override
    public void changeVolume(float volume) throws MccException {

        adjustVolume(volume);
    }

    @Override
    public double getVolume() throws MccException {
        return player.getVolume();
    }


    @Override
    public CastEvents.CompletionReason getFinishReason() {

        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void setCallback(CastEvents.ReceiverAction callback) {

    }

    @Override
    public void setUrl(String appId) {

        this.appId = appId;

        player.onMessage(appId);
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setListener(Tagged tagged) {


    }


    @Override
    public MenuItem createMenuItem(Activity activity, Menu menu, int mediaRouteActionProviderMenuItemId) {

        return null;
    }


    @Override
    public MenuItem getCastMenuItem() {
        return null;
    }

    @Override
    public MediaRouteButton getRouteButton() {
        return null;
    }

    @Override
    public JSONObject getCustomData() {

        return this.config;
    }

    @Override
    public String getMgid() {

        return this.player.mediaId;
    }


    @Override
    public void initialize(Context context, CastConfiguration castConfiguration) {

    }

    @Override
    public ArrayList<String> getQueue() {

        return new ArrayList<String>();
    }

    /**
     * Bundle.getBoolean returns false for an absent key, so this is false until setMuted has been
     * called.
     */
    @Override
    public boolean isTransitioning() {

        return (boolean) settings.getBoolean("PROCESSED_BUNDLE_CAPTIONS_ENABLED");
    }

    public void updateContext(Context context) {

        this.context = context;

        this.player.setContext(context);
    }

    @Override
    public String getMediaId() {

        return null;
    }

    @Override
    public Bundle getExtras() {

        return settings;
    }

    @Override
    public Object getRemoteClient() {

        return null;
    }

    @Override
    public Context getContext() {

        return this.context;
    }


    @Override
    public CastExtension getSettings() {

        return null;
    }

    @Override
    public void setMediaId(String mediaId) {

    }


    /**
     * Depends only on videoLoaded: a loaded video reports PLAYING even while paused or buffering.
     */
    @Override
    public CastEvents.PlaybackState getPlayerState2() {

        return player.videoLoaded ? CastEvents.PlaybackState.PLAYING : CastEvents.PlaybackState.UNKNOWN;
    }


    @Override
    public void setConnected(boolean connect) {

        this.player.setConnected(connect);
    }

    /**
     * Returns the player's connection transition flag, true while CONNECTING or DISCONNECTING.
     */
    @Override
    public boolean isLiveStream() {

        return player.isTransitioning();
    }

    @Override
    public void setQuality(String quality) {

    }

    @Override
    public boolean isLoaded() {

        return this.player.videoLoaded;
    }

    /**
     * Called from the player's worker threads for delayed commands and from the caller's thread
     * for LOADING.
     */
    public void broadcastEvent(CastEvent castEvent, String message) {

        Log.d("SEND ACTION:", "Sending action event: " + castEvent.toString());

        Intent intent = new Intent("MCC_EVENT");

        // IDLE, LOADING and BUFFERING only tag the intent with BROADCAST_ACTION; PLAYING, LOADED,
        // PAUSED, connect and disconnect call a listener instead and leave that extra unset.
        switch (castEvent) {
            case IDLE:
                intent.putExtra("BROADCAST_ACTION", "IDLE");
                break;
            case PLAYING:
                if (this.listeners.get("PLAYING") != null) {
                    ((MessageCallback) this.listeners.get("PLAYING")).onMessage(CastEvents.PlaybackState.PLAYING, "");
                }
                break;
            case LOADED:
                if (this.listeners.get("MEDIA_LOADED") != null) {
                    ((ErrorCodeCallback) this.listeners.get("MEDIA_LOADED")).onErrorCode(1);
                }
                break;
            case LOADING:
                intent.putExtra("BROADCAST_ACTION", "LOADING");
                break;
            case BUFFERING:
                intent.putExtra("BROADCAST_ACTION", "BUFFERING");
                break;
            case PAUSED:
                if (this.listeners.get("PAUSED") != null) {
                    ((MessageCallback) this.listeners.get("PAUSED")).onMessage(CastEvents.PlaybackState.PAUSED, "");
                }
                break;
            case SUCCESSFUL_CONNECT:
                if (this.listeners.get("CONNECTED") != null) {
                    ((ActionCallback) this.listeners.get("CONNECTED")).onTrigger();
                }
                break;
            case SUCCESSFUL_DISCONNECT:
                if (this.listeners.get("DISCONNECTED") != null) {
                    ((SimpleCallback) this.listeners.get("DISCONNECTED")).onDone();
                }
                break;
            default:
                break;
        }

        // Every event, including those with no case, is still broadcast with its message under
        // this prefix.
        intent.putExtra("message", "STUB-ENGINE: " + message);

        context.sendBroadcast(intent);
    }

    public Context getContext2() {

        return this.context;
    }

    public boolean isConnected2() {

        return this.player.isConnected();
    }


}
