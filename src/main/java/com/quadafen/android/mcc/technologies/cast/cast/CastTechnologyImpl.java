/*
 * Adapts the Cast companion library's VideoCastManager to the CastTechnology interface: commands
 * such as play, pause, seek, volume changes, media loads and JSON data messages go to the receiver
 * through castManager, and most library failures are turned into MccException by handleException.
 * castManager starts null and is created by the first call to connect, initialize or loadMedia, so
 * one of them must run before any command. At that moment a consumer built by createSession is
 * registered with the manager. Its callbacks update the shared state fields, the processedBundle
 * and the device list, and forward each event to whatever handler was stored under a string key
 * through setProperty. Getters such as isSeeking, isTransitioning and getExtras read that shared
 * state back without asking the receiver.
 */
package com.quadafen.android.mcc.technologies.cast.cast;

import android.app.Activity;
import android.app.MediaRouteButton;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.MediaRouteActionProvider;
import android.support.v7.media.MediaRouter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.quadafen.android.mcc.R;
import com.quadafen.android.mcc.c.callbacks.BooleanCallback;
import com.quadafen.android.mcc.c.callbacks.LegacyActionCallback;
import com.quadafen.android.mcc.c.callbacks.IntCallback;
import com.quadafen.android.mcc.c.callbacks.IntIndexCallback;
import com.quadafen.android.mcc.c.callbacks.StringCallback;
import com.quadafen.android.mcc.c.callbacks.FlagCallback;
import com.quadafen.android.mcc.c.callbacks.FlagChangeCallback;
import com.quadafen.android.mcc.c.callbacks.ActionCallback;
import com.quadafen.android.mcc.c.callbacks.ConnectionFailureCallback;
import com.quadafen.android.mcc.c.callbacks.CompletionCallback;
import com.quadafen.android.mcc.c.callbacks.IntChangeCallback;
import com.quadafen.android.mcc.c.callbacks.TextChangeCallback;
import com.quadafen.android.mcc.c.callbacks.DisplayCallback;
import com.quadafen.android.mcc.c.callbacks.SimpleCallback;
import com.quadafen.android.mcc.c.callbacks.ProgressCallback;
import com.quadafen.android.mcc.c.callbacks.ErrorCodeCallback;
import com.quadafen.android.mcc.c.callbacks.JsonCallback;
import com.quadafen.android.mcc.c.callbacks.MessageCallback;
import com.quadafen.android.mcc.c.callbacks.RefreshCallback;
import com.quadafen.android.mcc.error.ErrorType;
import com.quadafen.android.mcc.error.MccException;
import com.quadafen.android.mcc.events.CastButtonHolder;
import com.quadafen.android.mcc.events.CastErrorMapper;
import com.quadafen.android.mcc.events.CastEvents;
import com.quadafen.android.mcc.events.CastStateTracker;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.events.GenericHolder;
import com.quadafen.android.mcc.events.Tagged;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.technologies.cast.CastTechnology;
import com.quadafen.android.mcc.technologies.cast.player.CastExtension;
import com.quadafen.android.mcc.util.AppUtils;
import com.quadafen.android.mcc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Technology implementation for Google Cast.
 */
public class CastTechnologyImpl implements CastTechnology {
    /**
     * Replaced by attach and used in every callback log line, so it must be non-null before the
     * consumer starts receiving events.
     */
    Context context;
    /**
     * Null until connect, initialize or loadMedia creates it, and only the first of those calls
     * does so. Most commands call it directly inside a try, so a null manager there surfaces as a
     * NullPointerException passed to handleException.
     */
    VideoCastManager castManager;
    /**
     * Set to PLAYING or BUFFERING by typed data messages and to the mapped player state by
     * onRemoteMediaPlayerStatusUpdated, which compares against it to report only real state
     * changes.
     */
    CastEvents.PlaybackState playerState = CastEvents.PlaybackState.UNKNOWN;
    /**
     * Application-level state: CONNECTED after onApplicationConnected, DISCONNECTED on any
     * disconnect, suspension or failure, and CONNECTING when connectivity recovers while
     * isConnected is false. getMediaStatus2 returns it and isReady compares it to CONNECTING.
     */
    CastEvents.ConnectionState connectionState = CastEvents.ConnectionState.DISCONNECTED;
    /**
     * Device-level state: CONNECTED in onConnected and onConnectivityRecovered, DISCONNECTED on
     * disconnect, suspension or connection failure. getConnectionState returns it and isLiveStream
     * compares it to CONNECTING.
     */
    CastEvents.SessionState2 connectionPhase = CastEvents.SessionState2.UNKNOWN;
    /**
     * Built at most once, by the first setup call that finds it null, and then reused, so the same
     * instance is added and removed by the lifecycle methods.
     */
    private CastStateTracker consumer = null;
    /**
     * Written into the SENDER_ID metadata of every load; stays "unknown" until setMediaId replaces
     * it.
     */
    private String senderId = "unknown";
    /**
     * Tracks the receiver's closedCaptionsEnabled flag from Playing messages and is returned by
     * isTransitioning. Changes are detected against this value, so the first report of "false"
     * does not notify.
     */
    private boolean captionsEnabled = false;
    /**
     * Tracks the isAd flag from Playing messages; isSessionStarted returns it and changes trigger
     * onAdPlayingStateChanged.
     */
    private boolean adPlaying = false;
    /**
     * Shared by the data-message handler and the player-status handler so that both report
     * buffering transitions against the same previous value; isSeeking returns it.
     */
    boolean buffering = false;
    /**
     * Last value passed to onCastAvailabilityChanged; isAdPlaying returns it.
     */
    boolean deviceAvailable = false;
    private boolean captionsPresent = false;
    /**
     * Default notification icon resource, replaced through setRetries, which also pushes the new
     * value to castManager.
     */
    private int notificationIcon = R.drawable.ic_stat_action_notification;
    /**
     * Collects values parsed from receiver messages under PROCESSED_BUNDLE_* keys. getExtras
     * returns this same instance, so callers holding it see later updates.
     */
    private Bundle processedBundle = new Bundle();
    /**
     * Starts empty and is replaced wholesale with castManager's current list when a device is
     * detected or availability becomes true. getQueue hands out the current reference.
     */
    ArrayList<String> deviceList;
    /**
     * Stored by connect and loadMedia and returned by getCustomData; nothing in this class sends
     * it.
     */
    private JSONObject customData;
    private MCCController controller;
    /**
     * Event handlers keyed by names such as "CONNECTED" or "MEDIA_LOADED". Each dispatch site
     * casts the stored object to one particular callback interface, so a value of another type
     * under a key fails with ClassCastException when that event fires.
     */
    Map<String, Object> callbacks = new HashMap<>();
    /**
     * Created by createSession and called from the data-message and player-status handlers; it is
     * replaced each time createSession runs.
     */
    CaptionListener captionListener;
    /**
     * Passed to the CastConfiguration built by loadMedia; the two-argument constructor leaves it
     * null.
     */
    private Class targetActivity;
    /**
     * Value returned by getAppId and replaced by setUrl; the constructor keeps its argument here
     * while registerNamespace is given the default namespace resource.
     */
    private String namespace;
    /**
     * Holds the item returned by castManager in createMenuItem so getCastMenuItem can return it
     * later.
     */
    private MenuItem mediaRouteMenuItem;

    /**
     * Constructor that creates a new Cast Technology instance.
     */
    public CastTechnologyImpl(Context context, MCCController controller, Class targetActivity, String namespace, Bundle extras) {
        // namespace is stored for getAppId before registerNamespace runs with the resource
        // default, and the extras bundle is not read.
        this.namespace = namespace;
        registerNamespace(context.getResources().getString(R.string.default_vmn_namespace));
        this.context = context;
        this.controller = controller;
        deviceList = new ArrayList<>();
        this.targetActivity = targetActivity;
    }

    /**
     * Leaves namespace and targetActivity null, so getAppId returns null until setUrl is called
     * and loadMedia configures a null target activity.
     */
    public CastTechnologyImpl(Context context, MCCController controller) {
        registerNamespace(context.getResources().getString(R.string.default_vmn_namespace));
        this.context = context;
        this.controller = controller;
        deviceList = new ArrayList<>();
    }

    /**
     * Used to register a Cast Namespace; currently does nothing.
     */
    public void registerNamespace(String namespace) {
    }

    /**
     * Sends a play command to the receiver.
     */
    @Override
    public void play(int contentType) {
        // Every failure, including a null castManager, is swallowed, so callers get no signal when
        // play fails; contentType does not affect the call.
        try {
            castManager.play();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * release plays through castManager, then plays again through play(0), and a third play
     * follows here. Any exception, including the MccException that release may throw, is dropped,
     * so this callback reports no error to its caller.
     */
    @Override
    public void onSessionStart(CastStatus status) {
        try {
            release(status);
            castManager.play();
        } catch (Exception e) {
            // ignored
        }
    }

    /**
     * Seeks to a particular position in the currently loaded content.
     */
    @Override
    public void seek(int segOffsetMsec) throws MccException {
        // After the seek, play(0) resumes playback; play swallows its own failures, so only a
        // failed seek reaches handleException.
        try {
            castManager.seek(segOffsetMsec);
            play(0);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Stops the video that is currently being played.
     */
    @Override
    public void stop() throws MccException {
        try {
            // Resets the stored position to "0" before stopping so getExtras does not report the
            // old position; the next Playing message overwrites it.
            processedBundle.putString("PROCESSED_BUNDLE_STREAM_POSITION", "0");
            castManager.stop();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Starts or resumes Cast Session at a given status
     */
    @Override
    public void release(CastStatus status) throws MccException {
        // The status argument is not consulted; playback resumes at whatever position the receiver
        // holds. play(0) repeats the play call and hides its own failures, so only the first
        // call's errors are translated.
        try {
           castManager.play();
           play(0);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Resumes playback of the video at the current position.
     */
    @Override
    public void resume() throws MccException {
        try {
            // Same remote call as play, but here failures are translated through handleException
            // instead of being dropped.
            castManager.play();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Tries to reconnect to the previous cast session within the given number of seconds.
     *
     * @param timeoutSeconds
     */
    @Override
    public void onRouteChanged(int timeoutSeconds) {
        // Not wrapped in a try, so anything the library throws reaches the caller unchanged, and a
        // null castManager throws NullPointerException.
        castManager.reconnectSessionIfPossible(timeoutSeconds);
    }

    /**
     * Pauses the video that is currently being played.
     */
    @Override
    public void pause() throws MccException {
        try {
            // Errors are mapped by handleException; for example NoConnectionException becomes an
            // MccException with NO_CONNECTION_EXCEPTION.
            castManager.pause();
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Turns closed captioning ON or OFF.
     */
    @Override
    public void setMuted(boolean muted) throws MccException {
        // Sends a closed-caption command rather than a volume change: true produces
        // {"command":"closedCaption","timestamp":"null","params":{"visible":"true"}} and false the
        // same message with "false". The two branches differ only in that value and in how a
        // JSONException is treated.
        JSONObject customData = new JSONObject();

        if (muted) {
            JSONObject params = new JSONObject();
            // A JSONException in this branch is dropped silently, while the false branch prints
            // its stack trace; other failures go through handleException in both.
            try {
                params.put("visible", "true");
                customData.put("command", "closedCaption");
                customData.put("timestamp", "null");
                customData.put("params", params);
                castManager.sendDataMessage(customData.toString());
            } catch (JSONException e) {
                // ignored
            } catch (Exception e) {
                handleException(e);
            }
        } else {
            JSONObject params = new JSONObject();
            try {
                params.put("visible", "false");
                customData.put("command", "closedCaption");
                customData.put("timestamp", "null");
                customData.put("params", params);
                castManager.sendDataMessage(customData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    @Override
    public void setMetadata2(JSONObject metadata) {
        // Each style key is optional and an absent key leaves the TextTrackStyle default in place.
        // Colors and enum-like values are read as ints, and textScale as a double narrowed to
        // float, so 1.5 becomes 1.5f.
        TextTrackStyle textTrackStyle = new TextTrackStyle();

        // A value that cannot be read with the expected type throws at that key, so setters that
        // already ran stay applied and later keys are skipped.
        try {
            if (metadata.has("textColor"))
                textTrackStyle.setForegroundColor(metadata.getInt("textColor"));
            if (metadata.has("backgroundColor"))
                textTrackStyle.setBackgroundColor(metadata.getInt("backgroundColor"));
            if (metadata.has("textScale") ) {
                textTrackStyle.setFontScale((float) metadata.getDouble("textScale"));
            }
            if ( metadata.has("fontGenericFamily") )
                textTrackStyle.setFontGenericFamily(metadata.getInt("fontGenericFamily"));
            if ( metadata.has("edgeColor") )
                textTrackStyle.setEdgeColor(metadata.getInt("edgeColor"));
            if ( metadata.has("edgeStyle") )
                textTrackStyle.setEdgeType(metadata.getInt("edgeStyle"));

        } catch (JSONException e) {
            log("Internal error parsing caption Style JSONObject received...");
        }

        // Runs even after a parse error, so a partly filled style is still applied.
        castManager.setTextTrackStyle(textTrackStyle);

    }

    @Override
    public void setQuality(String quality) throws MccException {
        try {
            // The quality string is sent as-is as the data message body, without being wrapped in
            // a JSON command object.
            castManager.sendDataMessage(quality);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Sends the given JSON object to the receiver as a data message.
     */
    @Override
    public void setCustomData(JSONObject message) throws MccException {
        try {
            // The message is serialised with JSONObject.toString and sent on the same data channel
            // as the caption and idle commands.
            castManager.sendDataMessage(message.toString());
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Unsupported
     */
    @Override
    public void setTitle(String title) {
        // Unsupported
    }

    /**
     * Sends a command enum to the receiver
     */
    @Override
    public void setCallback(CastEvents.ReceiverAction v2ReceiverAction) throws MccException {
        // RETURN_TO_IDLE_SCREEN sends {"command":"returnIdle","timestamp":"null"}.
        // SEND_SENDER_DATA sends a versionData command carrying the version string resource and
        // castManager's device id. Any other action sends nothing and returns without error.
        JSONObject customData = new JSONObject();

        switch (v2ReceiverAction) {
            case RETURN_TO_IDLE_SCREEN:
                try {
                    customData.put("command", "returnIdle");
                    customData.put("timestamp", "null");
                    castManager.sendDataMessage(String.valueOf(customData));
                } catch (JSONException e) {
                    log("Internal error sending request to receiver...");
                } catch (Exception e) {
                    handleException(e);
                }
                break;
            case SEND_SENDER_DATA:
                try {
                    customData.put("command", "versionData");
                    customData.put("params", "returnIdle");
                    customData.put("version", context.getString(R.string.mcc_version));
                    // getDeviceId can throw when there is no live connection; that lands in the
                    // generic catch and is mapped by handleException.
                    customData.put("deviceId", castManager.getDeviceId());
                    castManager.sendDataMessage(String.valueOf(customData));
                } catch (JSONException e) {
                    log("Internal error sending request to receiver...");
                } catch (Exception e) {
                    handleException(e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleKeyEvent(KeyEvent keyEvent, float volDelta) {
        // Hands the key event to the library with volDelta as the step size; there is no try, so
        // library exceptions reach the caller directly.
        castManager.onDispatchVolumeKeyEvent(keyEvent, volDelta);
    }

    /**
     * Adjusts the volume level by the given delta on the current cast route.
     */
    @Override
    public void adjustVolume(float volumeIncrement) throws MccException {
        try {
            // The delta is relative to the current level; setVolume in changeVolume sets an
            // absolute level instead.
            castManager.adjustVolume(volumeIncrement);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Sets the volume level given a float value on the current cast route.
     */
    @Override
    public void changeVolume(float volumeLevel) throws MccException {
        try {
            castManager.setVolume(volumeLevel);
        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Gets the current volume level on the active cast route.
     */
    @Override
    public double getVolume() throws MccException {
        // Returned unchanged when handleException prints and swallows an unmapped exception;
        // mapped Cast errors throw instead of returning this default.
        double currentVolume = 0.0f;

        try {
            currentVolume = castManager.getVolume();
        } catch (Exception e) {
            handleException(e);
        }

        return currentVolume;
    }

    /**
     * Sets the value returned by getAppId().
     */
    @Deprecated
    @Override
    public void setUrl(String url) {
       namespace = url;
    }

    /**
     * Unsupported
     */
    @Override
    public void setConnected(boolean val){
        // Unsupported
    }

    /**
     * Loads the specified media to the cast session.
     *
     * @param url
     * @param segmentOffset
     * @param sApiHost
     * @param isAuthorized
     * @param playAfterLoaded
     */
    @Override
    public void load(String url, int segmentOffset, String sApiHost, boolean isAuthorized, boolean playAfterLoaded) throws MccException {
        // Builds a buffered mp4 MediaInfo whose metadata carries sender details as custom string
        // keys, then asks castManager to load it at position 0 with autoplay on.
        try {
            // Clears the stored position so getExtras does not report the previous item's position
            // before a Playing message arrives.
            processedBundle.putString("PROCESSED_BUNDLE_STREAM_POSITION", "0");

            VideoCastManager castManagerInstance = this.castManager;
            String senderId = this.senderId;
            boolean authorized = isAuthorized;
            String unicornApiUrl = sApiHost;
            // The library receives autoplay true and start point 0 on every call; whether the
            // receiver starts playing is signalled separately by the START key.
            boolean loadImmediately = true;
            int startPoint = 0;
            // The title is an empty string; the receiver reads SENDER_ID, IS_AUTH, GATEWAY and
            // SENDER_TYPE from custom keys, with IS_AUTH written as "true" or "false".
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "");
            movieMetadata.putString("SENDER_ID", senderId);
            movieMetadata.putString("IS_AUTH", Boolean.toString(authorized));
            movieMetadata.putString("GATEWAY", unicornApiUrl);
            movieMetadata.putString("SENDER_TYPE", "Android");
            // When playAfterLoaded is false the START key is left out entirely rather than set to
            // "false".
            if (playAfterLoaded) {
                movieMetadata.putString("START", "true");
            }
            // The content type and stream type are fixed, so every url is described to the
            // receiver as buffered video/mp4.
            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                    .setContentType("video/mp4")
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(movieMetadata)
                    .build();
            castManagerInstance.loadMedia(mediaInfo, loadImmediately, startPoint);

        } catch (Exception e) {
            handleException(e);
        }

    }

    /**
     * Loads the specified media at the given CastStatus
     * to the cast session.
     */
    @Override
    public void load(String url, CastStatus status, String sApiHost, boolean isAuthorized, boolean playAfterLoaded) throws MccException {
        // Differs from the other overload by sending the segment and relative time code taken from
        // status and no GATEWAY key. A null status throws NullPointerException, which
        // handleException prints without rethrowing.
        try {
            processedBundle.putString("PROCESSED_BUNDLE_STREAM_POSITION", "0");

            VideoCastManager castManagerInstance = this.castManager;
            String senderId = this.senderId;
            boolean authorized = isAuthorized;
            boolean loadImmediately = true;
            int startPoint = 0;
            MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            movieMetadata.putString(MediaMetadata.KEY_TITLE, "");
            // Both position values are sent as decimal strings, so segment 3 and relative time
            // code 12000 become "3" and "12000".
            movieMetadata.putString("SEGMENT", String.valueOf(status.getSegment()));
            movieMetadata.putString("RELATIVE_TIME_CODE", String.valueOf(status.getRelativeTimeCode()));
            movieMetadata.putString("SENDER_ID", senderId);
            movieMetadata.putString("IS_AUTH", Boolean.toString(authorized));
            movieMetadata.putString("SENDER_TYPE", "Android");
            if (playAfterLoaded) {
                movieMetadata.putString("START", "true");
            }
            MediaInfo mediaInfo = new MediaInfo.Builder(url)
                    .setContentType("video/mp4")
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(movieMetadata)
                    .build();
            castManagerInstance.loadMedia(mediaInfo, loadImmediately, startPoint);

        } catch (Exception e) {
            handleException(e);
        }
    }

    /**
     * Attaches the technology to the provided context
     */
    @Override
    public void attach(Context context) {
        // The context is replaced before the check, so it changes even when the call throws.
        this.context = context;

        // Enforces that a setup call such as connect or initialize has already created the
        // manager.
        if (castManager == null) {
            throw new RuntimeException("Cast manager not yet initialized");
        }
    }

    /**
     * Unsupported
     */
    @Override
    public Drawable getIcon() {
        return null;
    }

    /**
     * Unsupported
     */
    @Override
    public void setPosition(int position) {
    }

    /**
     * Gets custom data for Google Cast
     */
    @Override
    public JSONObject getCustomData() {
        return customData;
    }

    /**
     * Gets the current list of cast devices
     */
    @Override
    public ArrayList<String> getQueue() {
        return deviceList;
    }

    /**
     * Gets the underlying cast manager.
     */
    @Override
    public Object getRemoteClient() {
        return castManager;
    }

    /**
     * Returns the context tied to the active technology
     */
    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public boolean isConnected() {
        // The null check lets this be called before setup; it then returns false instead of
        // throwing.
        return (castManager != null && castManager.isConnected());
    }

    /**
     * Only the first call that finds castManager null has any effect; later calls leave the
     * manager, customData and the consumer unchanged.
     */
    @Override
    public void connect(Context context, CastConfiguration castConfig, String myApiUrl, JSONObject customData) {

        if (castManager == null) {

            // Creates the library manager from the caller's configuration; the consumer is
            // attached straight after so no callbacks are missed.
            castManager = VideoCastManager.initialize(context, castConfig);

            this.customData = customData;

            // Reuses an existing consumer so a second manager setup does not create a second set
            // of listeners.
            if (consumer == null) {
                consumer = createSession(controller);
            }

            addConsumer(consumer);
        }
    }

    @Override
    public void initialize(Context context, CastConfiguration castConfig) {
        // Same sequence as connect without storing customData; only runs when no manager exists
        // yet.
        if (castManager == null) {

            castManager = VideoCastManager.initialize(context, castConfig);

            if (consumer == null) {
                consumer = createSession(controller);
            }

            addConsumer(consumer);
        }
    }

    /**
     * Creates the manager from a configuration built here instead of one supplied by the caller;
     * it sends no media to the receiver. Like the other setup methods it does nothing when
     * castManager already exists.
     */
    @Override
    public void loadMedia(Context context, String applicationId, JSONObject customData) {

        if (castManager == null) {

            // The configuration registers the default namespace resource so data messages can be
            // exchanged, and turns on auto-reconnect, wifi reconnection, caption management, lock
            // screen controls and notifications handled by MCCNotificationService. Tapping the
            // notification opens targetActivity, and launch options use the device's default
            // locale.
            CastConfiguration castCfg = new CastConfiguration.Builder(applicationId)
                    .addNamespace(context.getResources().getString(R.string.default_vmn_namespace))
                    .enableAutoReconnect()
                    .setCustomNotificationService(MCCNotificationService.class)
                    .setTargetActivity(targetActivity)
                    .enableCaptionManagement()
                    .enableLockScreen()
                    .enableNotification()
                    .enableWifiReconnection()
                    .setCastControllerImmersive(true)
                    .setLaunchOptions(false, Locale.getDefault())
                    .setNextPrevVisibilityPolicy(2)
                    .addNotificationAction(1, true)
                    .addNotificationAction(4, true)
                    .build();

            castManager = VideoCastManager.initialize(context, castCfg);
            // Stored only on this first setup path; getCustomData returns it.
            this.customData = customData;

            if (consumer == null) {
                consumer = createSession(controller);
            }

            addConsumer(consumer);
        }
    }

    /**
     * Returns true if the video/ad is paused.
     */
    @Override
    public boolean isPaused() throws MccException {
        // Returns false both when the remote media is not paused and when an unmapped exception is
        // swallowed.
        boolean isPaused = false;
        try {
            isPaused = castManager.isRemoteMediaPaused();
        } catch (Exception e) {
            handleException(e);
        }
        return isPaused;
    }

    /**
     * Returns true if the video/ad is loaded.
     */
    @Override
    public boolean isLoaded() throws MccException {
        boolean isLoaded = false;
        try {
            // Asks the manager whether remote media is loaded; failures are mapped by
            // handleException and otherwise leave false.
            isLoaded = castManager.isRemoteMediaLoaded();
        } catch (Exception e) {
            handleException(e);
        }
        return isLoaded;
    }

    /**
     * Returns true if the player is buffering.
     */
    @Override
    public boolean isSeeking() {
        // Returns the buffering flag maintained by the message and status handlers, not a seek
        // state.
        return buffering;
    }

    /**
     * Returns true if closed captions are enabled on the receiver.
     */
    @Override
    public boolean isTransitioning() {
        // Returns the receiver-reported caption flag cached in captionsEnabled.
        return captionsEnabled;
    }

    /**
     * Returns true if the selected route is supported
     */
    @Override
    public boolean isSupported() {
        // Returns false for every route.
        return false;
    }

    /**
     * Returns the name of the current device
     */
    @Override
    public String getDeviceName() {
        // No null check or try, so a call before setup throws NullPointerException.
        return castManager.getDeviceName();
    }

    @Override
    public JSONObject getMetadata() {
        // Stays null when there is no remote media or the manager cannot be reached, because every
        // exception here is dropped.
        JSONObject o = null;

        try {
            o = castManager.getRemoteMediaInformation().toJson();
        } catch (Exception e) {
            // ignored
        }
        return o;

    }

    @Override
    public long getTimeout() throws MccException {
        // Stays -1 only when handleException swallows an unmapped exception; mapped errors throw
        // instead.
        long timeOut = -1;
        try {
            timeOut = castManager.getMediaDuration();
        } catch (Exception e) {
            handleException(e);
        }

        return timeOut;

    }

    @Override
    public long getElapsed() throws MccException {
        // Not wrapped, so library exceptions reach the caller unchanged rather than as
        // MccException.
        return castManager.getRemoteMediaPlayer().getApproximateStreamPosition();
    }

    @Override
    public Object getSession() {
        return null;
    }

    @Override
    public CastEvents.ConnectionState getMediaStatus2() {
        return connectionState;
    }

    @Override
    public boolean isReady() {
        // True only while connectionState is CONNECTING, which onConnectivityRecovered sets when
        // the manager reports no connection.
        return connectionState == CastEvents.ConnectionState.CONNECTING;
    }

    @Override
    public CastEvents.SessionState2 getConnectionState() {
        return connectionPhase;
    }

    @Override
    public boolean isLiveStream() {
        // True only while connectionPhase is CONNECTING.
        return (connectionPhase == CastEvents.SessionState2.CONNECTING);
    }

    @Override
    public String getMgid() {
        // The content id of the loaded media, which equals the url passed to load; null when
        // nothing is loaded or the lookup fails.
        String mgid = null;

        try {
            mgid = castManager.getRemoteMediaInformation().getContentId();
        } catch (Exception e) {
            // ignored
        }

        return mgid;

    }

    /**
     * Re-attaches the consumer and tries to reconnect the previous session.
     */
    @Override
    public void onPause() {
        // Registers the consumer again, increments the library's UI counter and tries to reconnect
        // within 10 seconds. addVideoCastConsumer is given the same instance each time; onResume
        // performs the matching decrement and removal.
        if(castManager != null) {
            addConsumer(consumer);

            castManager.incrementUiCounter();

            // The timeout is in seconds, matching the parameter of onRouteChanged.
            castManager.reconnectSessionIfPossible(10);

            log("!!!!! onResume called from CIL not null");
        }

        log("!!!!! onResume called from CIL");
    }

    /**
     * Detaches the consumer from the cast manager.
     */
    @Override
    public void onResume() {
        // Decrements the UI counter incremented in onPause and detaches the consumer, so events
        // stop reaching the registered callbacks until onPause adds it again.
        if(castManager != null) {
            castManager.decrementUiCounter();

            removeConsumer(consumer);
            log("!!!!! onPause called from CIL not null");
        }
        log("!!!!! onPause called from CIL");
    }

    @Override
    public void onDestroy() {
        // castManager is not set back to null, so a later connect, initialize or loadMedia call
        // finds it present and does not create a new one.
        if(castManager != null) {
            // Disconnects first, then sets stop-on-disconnect, detaches the consumer and clears
            // the media session.
            castManager.disconnect();
            castManager.setStopOnDisconnect(true);
            removeConsumer(consumer);
            castManager.clearMediaSession();
        }
    }

    @Override
    public String getAppId() {
        return this.namespace;
    }

    /**
     * Returns true if the video/ad is playing.
     */
    @Override
    public boolean isPlaying() {
        // Any exception yields false, so a failure cannot be told apart from "not playing".
        boolean isPlaying = false;
        try {
            isPlaying = castManager.isRemoteMediaPlaying();
        } catch (Exception e) {
            // ignored
        }
        return isPlaying;
    }

    /**
     * Returns true if a cast device is available.
     */
    @Override
    public boolean isAdPlaying() {
        // Returns the last cast availability reported to onCastAvailabilityChanged.
        return deviceAvailable;
    }

    /**
     * Returns true if the receiver reports that an ad is playing.
     */
    @Override
    public boolean isSessionStarted() {
        // Returns the ad flag parsed from the receiver's isAd field.
        return adPlaying;
    }

    @Override
    public boolean isRouteSelected() {
        return false;
    }

    @Override
    public MenuItem createMenuItem(Activity activity, Menu menu, int menuItemId) {
        // Adds an always-shown placeholder item with the fixed media_route_menu_item id and its
        // own MediaRouteActionProvider, then has castManager set up the item identified by
        // menuItemId. That second item is the one stored and returned.
        MenuItem mDummyMediaRouteMenuItem = menu.add(Menu.NONE, R.id.media_route_menu_item, Menu.NONE, "cast icon");
        MediaRouteActionProvider mMediaRouteActionProvider = new MediaRouteActionProvider(activity);
        MenuItemCompat.setActionProvider(mDummyMediaRouteMenuItem, mMediaRouteActionProvider);
        MenuItemCompat.setShowAsAction(mDummyMediaRouteMenuItem, MenuItem.SHOW_AS_ACTION_ALWAYS);

        mediaRouteMenuItem = castManager.addMediaRouterButton(menu, menuItemId);
        return mediaRouteMenuItem;
    }

    /**
     * Attaches the media route button held by the given holder to the cast manager.
     * @param holder a Tagged instance that holds a CastButtonHolder.
     */
    @Override
    public void setListener(Tagged holder) {
        // The holder must be a CastButtonHolder; any other Tagged type throws ClassCastException.
        // A missing button only shows a toast.
        if (((CastButtonHolder) holder).getButton() == null) {
            AppUtils.showToast(context, "The support button isn't present...");
        }else{
            castManager.addMediaRouterButton(((CastButtonHolder) holder).getButton());
        }
    }

    @Override
    public MenuItem getCastMenuItem() {
        return mediaRouteMenuItem;
    }

    @Override
    public MediaRouteButton getRouteButton() {
        return null;
    }

    /**
     * Builds the library consumer whose callbacks keep the state fields and processedBundle
     * current and forward events, then replaces captionListener. addConsumer later casts the
     * returned tracker to VideoCastConsumerImpl.
     */
    @Override
    public CastStateTracker createSession(final MCCController controller) {
        CastConsumerCallback session = new CastConsumerCallback(controller) {

            @Override
            public void onDataMessageReceived(String s) {
                // Each raw message is parsed as JSON and handled by its "type" field. The raw
                // string is forwarded to DATA_MESSAGE_RECEIVED whether or not parsing worked.
                super.onDataMessageReceived(s);

                boolean captionsCurrent;
                boolean adIndicator;

                log("Hit internal callback: onDataMessageReceived() / Message: " + s);

                try {
                    // Text that is not valid JSON throws here and skips all state updates.
                    JSONObject data = new JSONObject(s);

                    if (data.has("type")) {
                        String messageType = data.getString("type");

                        // A Playing message must carry position, segment and relativeTime, or the
                        // JSONException aborts the rest of the handling. Example:
                        // {"type":"Playing","message":{"position":"42","segment":2,"relativeTime":17,"isAd":"true"}}
                        // stores "42", 2 and 17 and sets adPlaying true.
                        if (messageType.equals("Playing")) {
                            JSONObject playing = data.getJSONObject("message");

                            processedBundle.putString("PROCESSED_BUNDLE_STREAM_POSITION", playing.getString("position"));
                            processedBundle.putInt("PROCESSED_BUNDLE_SEGMENT", playing.getInt("segment"));
                            // The relativeTime value is stored under the PROCESSED_BUNDLE_INDEX
                            // key.
                            processedBundle.putInt("PROCESSED_BUNDLE_INDEX", playing.getInt("relativeTime"));

                            if (playing.has("unicornCaptionsPresent")) {
                                // Only the exact string "true" counts as present; the value is
                                // written to the bundle on every message that includes the key.
                                captionsPresent = playing.getString("unicornCaptionsPresent").equals("true");
                                processedBundle.putBoolean("PROCESSED_BUNDLE_CAPTIONS_PRESENT", captionsPresent);
                            }
                            if (playing.has("closedCaptionsEnabled")) {

                                captionsCurrent = playing.getString("closedCaptionsEnabled").equals("true");

                                // The listener and the bundle entry are updated only on a change,
                                // so a receiver that keeps reporting "false" never writes
                                // PROCESSED_BUNDLE_CAPTIONS_ENABLED.
                                if (captionsCurrent != captionsEnabled) {

                                    captionsEnabled = playing.getString("closedCaptionsEnabled").equals("true");
                                    log("CAST-329 On captions state changed | Captions On: " + captionsEnabled);
                                    captionListener.onCaptionsChanged(captionsEnabled);
                                    processedBundle.putBoolean("PROCESSED_BUNDLE_CAPTIONS_ENABLED", captionsEnabled);
                                }
                            }

                            try {
                                // Any value containing the letter t counts as an ad, so "true"
                                // sets it and "false" does not. A missing isAd key throws
                                // JSONException and is handled below.
                                adIndicator = playing.getString("isAd").contains("t");

                                if (adIndicator != adPlaying) {
                                    adPlaying = adIndicator;
                                    captionListener.onAdPlayingStateChanged(adPlaying);
                                    processedBundle.putString("PROCESSED_BUNDLE_IS_AD_PLAYING", adPlaying + "");
                                }

                            } catch (NullPointerException | JSONException npe) {

                                // When isAd is missing the ad state falls back to false, notifying
                                // only if it was true, while the bundle entry is always set to
                                // "false".
                                if (adPlaying) {
                                    adPlaying = false;
                                    captionListener.onAdPlayingStateChanged(adPlaying);
                                }

                                processedBundle.putString("PROCESSED_BUNDLE_IS_AD_PLAYING", "false");
                            }

                            try {
                                // A present adDurationLeft that is not an integer throws
                                // JSONException, which this catch does not handle, so the outer
                                // catch skips the playerState and buffering updates.
                                if (playing.has("adDurationLeft")) {
                                    processedBundle.putInt("PROCESSED_BUNDLE_AD_DURATION",
                                            playing.getInt("adDurationLeft"));
                                } else {
                                    processedBundle.putInt("PROCESSED_BUNDLE_AD_DURATION", 0);
                                }
                            } catch (NullPointerException npe) {
                                processedBundle.putInt("PROCESSED_BUNDLE_AD_DURATION", 0);
                            }

                            // A successfully parsed Playing message marks the local state PLAYING
                            // without asking the remote player.
                            playerState = CastEvents.PlaybackState.PLAYING;
                        }

                        if (messageType.equals("VideoFinishedPlaying")) {
                            captionListener.onVideoEnded();
                        }

                        // The match is case-insensitive. Any other typed message, including
                        // Playing, clears a pending buffering flag, so Buffering followed by
                        // Playing reports true and then false.
                        if (messageType.equalsIgnoreCase("Buffering")) {
                            if(!buffering){
                                buffering = true;
                                captionListener.onBufferStateChanged(buffering);
                                playerState = CastEvents.PlaybackState.BUFFERING;
                            }
                        } else if (buffering) {
                            buffering = false;
                            captionListener.onBufferStateChanged(buffering);
                        }
                    }
                } catch (JSONException ex) {
                    Log.e("TAG", "Could not understand message from receiver : " + ex.getStackTrace());
                }

                // Runs after the typed handling and even after a parse failure, giving the handler
                // the unparsed string.
                if (callbacks.get("DATA_MESSAGE_RECEIVED") != null) {
                    ((TextChangeCallback) callbacks.get("DATA_MESSAGE_RECEIVED")).onTextChanged(s);
                }
            }

            /**
             * Called when the client is connected to the cast device
             */
            @Override
            public void onConnected() {
                super.onConnected();
                // Only the device phase changes here; connectionState waits for
                // onApplicationConnected.
                connectionPhase = CastEvents.SessionState2.CONNECTED;

                log("Hit internal callback: onConnected() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("CONNECTED") != null) {
                    ((ActionCallback) callbacks.get("CONNECTED")).onTrigger();
                }
            }

            /**
             * Called when the client is disconnected from the cast device
             */
            @Override
            public void onDisconnected() {
                super.onDisconnected();

                // Both states drop to DISCONNECTED before the handler is told.
                connectionPhase = CastEvents.SessionState2.DISCONNECTED;
                connectionState = CastEvents.ConnectionState.DISCONNECTED;

                log("Hit internal callback: onDisconnected() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("DISCONNECTED") != null) {
                    ((SimpleCallback) callbacks.get("DISCONNECTED")).onDone();
                }
            }

            @Override
            public void onDisconnectionReason(int reason) {
                super.onDisconnectionReason(reason);
            }

            /**
             * Called to let the client know the app is now running on the receiver device
             */
            @Override
            public void onApplicationConnected(ApplicationMetadata appMetadata, String sessionId, boolean wasLaunched) {
                // Marks the receiver application connected and then sends the versionData message;
                // a failure to send is dropped so the connected handler still runs.
                super.onApplicationConnected(appMetadata, sessionId, wasLaunched);

                connectionState = CastEvents.ConnectionState.CONNECTED;

                try {
                    setCallback(CastEvents.ReceiverAction.SEND_SENDER_DATA);
                } catch (Exception e) {
                    // ignored
                }

                log("Hit internal callback: onApplicationConnected() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("APPLICATION_CONNECTED") != null) {
                    ((LegacyActionCallback) callbacks.get("APPLICATION_CONNECTED")).onAction();
                }
            }


            @Override
            public void onApplicationDisconnected(int errorCode) {
                super.onApplicationDisconnected(errorCode);

                // The library status code is converted with CastErrorMapper before being passed to
                // the handler.
                connectionState = CastEvents.ConnectionState.DISCONNECTED;

                log("Hit internal callback: onApplicationDisconnected() / Context: " + context.toString() + " Context PN " + context.getPackageName());
                if (callbacks.get("APPLICATION_DISCONNECTED") != null) {
                    ((IntIndexCallback) callbacks.get("APPLICATION_DISCONNECTED")).onIndex(CastErrorMapper.toErrorType(errorCode));
                }
            }

            /**
             * Called when cast device availability changes. Notifies the registered callback,
             * stores the new availability and, when available, refreshes the device list
             * from the cast manager.
             *
             * @param castPresent
             */
            @Override
            public void onCastAvailabilityChanged(boolean castPresent) {
                // The registered handler is called before deviceAvailable changes, so a handler
                // that calls isAdPlaying still sees the previous value.
                super.onCastAvailabilityChanged(castPresent);

                log("Hit internal callback: onCastAvailability() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("DEVICE_AVAILABILITY") != null) {
                    ((DisplayCallback) callbacks.get("DEVICE_AVAILABILITY")).onDisplayChanged(castPresent);
                }

                deviceAvailable = castPresent;

                // The list is refreshed only when devices become available; on loss of
                // availability the previous list remains.
                if (deviceAvailable) {
                    deviceList = castManager.getCurrentDeviceList();
                }
            }

            @Override
            public void onFailed(int resourceId, int statusCode) {
                // The base class is not called here. statusCode 4 is reported as
                // DOUBLE_LOAD_FAILURE and every other code, for example 7, as VIDEO_LOAD_FAILURE;
                // resourceId is not passed on.
                log("Hit internal callback: onFailed() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("FAILED") != null) {
                    ((ProgressCallback) callbacks.get("FAILED")).onMediaItem(statusCode == 4? CastEvents.LoadFailure.DOUBLE_LOAD_FAILURE : CastEvents.LoadFailure.VIDEO_LOAD_FAILURE);
                }
            }

            /**
             * Called when temporarily disconnected from the device.
             */
            @Override
            public void onConnectionSuspended(int errorCode) {
                // Both states drop to DISCONNECTED, and the suspension cause reaches the handler
                // after mapping through CastErrorMapper.
                connectionPhase = CastEvents.SessionState2.DISCONNECTED;
                connectionState = CastEvents.ConnectionState.DISCONNECTED;

                log("Hit internal callback: onConnectionSuspended() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("CONNECTION_SUSPENDED") != null) {
                    ((IntChangeCallback) callbacks.get("CONNECTION_SUSPENDED")).onIntChanged(CastErrorMapper.toErrorType(errorCode));
                }
            }

            /**
             * Called when the client has re-established its temporarily dropped connection
             */
            @Override
            public void onConnectivityRecovered() {
                // The device phase is treated as connected at once, while connectionState becomes
                // CONNECTED only if castManager already reports a connection, otherwise
                // CONNECTING.
                connectionPhase = CastEvents.SessionState2.CONNECTED;

                if (isConnected()) {
                    connectionState = CastEvents.ConnectionState.CONNECTED;
                } else {
                    connectionState = CastEvents.ConnectionState.CONNECTING;
                }

                log("Hit internal callback: onConnectivityRecovered() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("CONNECTIVITY_RECOVERED") != null) {
                    ((CompletionCallback) callbacks.get("CONNECTIVITY_RECOVERED")).onComplete();
                }
            }

            @Override
            public void onUiVisibilityChanged(boolean visible) {
                super.onUiVisibilityChanged(visible);
            }


            @Override
            public void onReconnectionStatusChanged(int status) {
                super.onReconnectionStatusChanged(status);
            }


            /**
             * Called when the user selects which route device to cast.
             */
            @Override
            public void onDeviceSelected(CastDevice device, MediaRouter.RouteInfo routeInfo) {
                super.onDeviceSelected(device, routeInfo);
            }

            /**
             * Called when the client has failed to connect to the cast device
             */
            @Override
            public void onConnectionFailed(ConnectionResult result) {
                // Both states drop to DISCONNECTED and the library's ConnectionResult is passed to
                // the handler unchanged.
                super.onConnectionFailed(result);
                connectionPhase = CastEvents.SessionState2.DISCONNECTED;
                connectionState = CastEvents.ConnectionState.DISCONNECTED;

                log("Hit internal callback: onConnectionFailed() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("CONNECTION_FAILED") != null) {
                    ((ConnectionFailureCallback) callbacks.get("CONNECTION_FAILED")).onConnectionFailed(result);
                }
            }

            @Override
            public void onTextTrackStyleChanged(TextTrackStyle textTrackStyle) {
                super.onTextTrackStyleChanged(textTrackStyle);
            }

            @Override
            public void onTextTrackEnabledChanged(boolean isEnabled) {
                super.onTextTrackEnabledChanged(isEnabled);

            }

            @Override
            public void onTextTrackLocaleChanged(Locale locale) {
                super.onTextTrackLocaleChanged(locale);

            }

            /**
             * Called to indicate that media load operation to the receiver has been completed.
             */
            @Override
            public void onMediaLoadResult(int statusCode) {
                // The status code is mapped only when a MEDIA_LOADED handler exists, and that
                // handler receives the mapped error type for both success and failure.
                int mccErrorType;

                super.onMediaLoadResult(statusCode);

                log("Hit internal callback: onMediaLoadResult() / Context: " + context.toString() + " Context PN " + context.getPackageName());


                if (callbacks.get("MEDIA_LOADED") != null) {
                    mccErrorType = CastErrorMapper.toErrorType(statusCode);
                    ((ErrorCodeCallback)
                            callbacks.get("MEDIA_LOADED")).onErrorCode(mccErrorType);
                }
            }

            @Override
            public void onMediaQueueUpdated(List<MediaQueueItem> queueItems, MediaQueueItem currItem, int insertIndex, boolean isRunningItem) {
                super.onMediaQueueUpdated(queueItems, currItem, insertIndex, isRunningItem);
            }

            @Override
            public void onRemoteMediaPreloadStatusUpdated(MediaQueueItem item) {
               super.onRemoteMediaPreloadStatusUpdated(item);
            }

            @Override
            public void onUpcomingPlayClicked(View view, MediaQueueItem upcomingItem) {
                super.onUpcomingPlayClicked(view, upcomingItem);
            }

            @Override
            public void onUpcomingStopClicked(View view, MediaQueueItem upcomingItem) {
                super.onUpcomingStopClicked(view, upcomingItem);
            }

            @Override
            public void onMediaQueueOperationResult(int operationId, int statusCode) {
                super.onMediaQueueOperationResult(operationId, statusCode);
            }

            /**
             * Refreshes the device list from the cast manager and notifies the registered callback
             */
            @Override
            public void onCastDeviceDetected(MediaRouter.RouteInfo info) {
                super.onCastDeviceDetected(info);

                // The list is replaced on each detection, and the handler receives only the
                // detected route's name.
                deviceList = castManager.getCurrentDeviceList();

                log("Hit internal callback: onCastDeviceDetected() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("DEVICE_LIST_UPDATED") != null) {
                    ((StringCallback) callbacks.get("DEVICE_LIST_UPDATED")).onText(info.getName());
                }
            }

            /**
             * Called when launching or joining the receiver application has failed.
             */
            @Override
            public void onApplicationConnectionFailed(int statusCode) {
                int mccErrorType;

                super.onApplicationConnectionFailed(statusCode);

                // Only the application state is reset; connectionPhase keeps its device-level
                // value.
                connectionState = CastEvents.ConnectionState.DISCONNECTED;

                // Mapped before logging so the log line and the handler receive the same value.
                mccErrorType = CastErrorMapper.toErrorType(statusCode);

                log("Hit internal callback: onApplicationConnectionFailed() / Context: " + context.toString() + " Context PN " + context.getPackageName() + " Code: " + mccErrorType);

                if (callbacks.get("APPLICATION_CONNECTION_FAILED") != null) {
                    ((IntCallback) callbacks.get("APPLICATION_CONNECTION_FAILED")).onValue(mccErrorType);
                }
            }

            /**
             * Called to let the client know that the status of the application running on the
             * receiver has changed
             */
            @Override
            public void onApplicationStatusChanged(String appStatus) {
                super.onApplicationStatusChanged(appStatus);
            }


            @Override
            public void onRemoteMediaPlayerStatusUpdated() {
                // Reads the live player state and acts only when it differs from playerState.
                // Example: PLAYING to BUFFERING saves wasBuffering false, sets buffering true,
                // sends the BUFFERING label and then reports onBufferStateChanged(true).
                log("Hit internal callback: onRemoteMediaPlayerStatusUpdated() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                // There is no null check here; the remote player and its media status must exist
                // when this callback fires.
                int status = castManager.getRemoteMediaPlayer().getMediaStatus().getPlayerState();
                // Human-readable label for the new state, sent with the enum to
                // PLAYER_STATUS_UPDATED.
                String item = "";
                CastEvents.PlaybackState newState = toPlayerState(status);

                if(newState != playerState) {
                    playerState = newState;
                    // Snapshot taken before the switch changes buffering, so the transition check
                    // below compares against the old value.
                    boolean wasBuffering = buffering;

                    switch (status) {
                        case MediaStatus.PLAYER_STATE_IDLE:
                            item = "IDLE";
                            buffering = false;
                            break;
                        case MediaStatus.PLAYER_STATE_PLAYING:
                            item = "PLAYING";
                            buffering = false;
                            break;
                        case MediaStatus.PLAYER_STATE_PAUSED:
                            item = "PAUSED";
                            buffering = false;
                            break;
                        case MediaStatus.PLAYER_STATE_BUFFERING:
                            item = "BUFFERING";
                            buffering = true;
                            break;
                        // UNKNOWN leaves buffering as it was, but a buffering state that was true
                        // is still cleared and reported by the check below.
                        case MediaStatus.PLAYER_STATE_UNKNOWN:
                            item = "UNKNOWN";
                            break;
                    }

                    if (callbacks.get("PLAYER_STATUS_UPDATED") != null) {
                        log("CAST-329 onPlayerStatusUpdated New status: " + newState.toString());
                        ((MessageCallback) callbacks.get("PLAYER_STATUS_UPDATED")).onMessage(playerState, item);
                    }

                    // Fires onBufferStateChanged only on a real change between the saved value and
                    // the new status.
                    if (wasBuffering && (status != MediaStatus.PLAYER_STATE_BUFFERING)) {
                        buffering = false;
                        captionListener.onBufferStateChanged(buffering);
                    } else if (!wasBuffering && (status == MediaStatus.PLAYER_STATE_BUFFERING)) {
                        buffering = true;
                        captionListener.onBufferStateChanged(buffering);
                    }
                }
            }

            @Override
            public void onVolumeChanged(double value, boolean isMute) {
                super.onVolumeChanged(value, isMute);
            }

            @Override
            public void onApplicationStopFailed(int statusCode) {
                super.onApplicationStopFailed(statusCode);
            }

            @Override
            public void onNamespaceRemoved() {
                super.onNamespaceRemoved();
            }


            @Override
            public void onDataMessageSendFailed(int statusCode) {
                // Logs the mapped error type before passing the raw status code to the base class.
                log("Hit internal callback: onDataMessageSendFailed with message: " + CastErrorMapper.toErrorType(statusCode));
                super.onDataMessageSendFailed(statusCode);
            }

            @Override
            public void onRemoteMediaPlayerMetadataUpdated() {
                // metaData is never assigned, so the handler receives null whenever the remote
                // media information cannot be read.
                JSONObject metaData = null;
                MediaInfo mediaInfo = null;

                try {
                    mediaInfo = castManager.getRemoteMediaInformation();
                } catch (Exception e) {
                    // ignored
                }

                log("Hit internal callback: onRemoteMediaPlayerMetadataUpdated() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("METADATA_STATUS_UPDATED") != null) {
                    log("CAST-329 onMetadataUpdated\n" + ((mediaInfo != null) ?  mediaInfo.toJson().toString() : metaData ));
                    ((JsonCallback) callbacks.get("METADATA_STATUS_UPDATED")).onJson((mediaInfo != null) ? mediaInfo.toJson() : metaData);
                }
            }
        };

        // Forwards each caption, buffering, end-of-video and ad event to the handler stored under
        // its key. It is created after the consumer, so the consumer must not deliver messages
        // before createSession returns.
        captionListener = new CaptionListener() {

            /**
             * Called when captions state changes
             *
             * @param captionsOn
             */
            @Override
            public void onCaptionsChanged(boolean captionsOn) {
                // Called only when the cached caption flag actually changed.
                log("Hit internal callback: onCaptionsChanged() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("CAPTION_STATE_CHANGED") != null) {
                    ((FlagChangeCallback) callbacks.get("CAPTION_STATE_CHANGED")).onFlagChanged(captionsOn);
                }
            }

            /**
             * Called when player buffering state changes.
             *
             * @param buffering
             */
            @Override
            public void onBufferStateChanged(boolean buffering) {
                // The flag passed in is the new value computed by the caller, not read from the
                // field.
                log("Hit internal callback: onBufferStateChanged() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("BUFFER_STATE_CHANGED") != null) {
                    ((FlagCallback) callbacks.get("BUFFER_STATE_CHANGED")).onFlag(buffering);
                }

            }

            /**
             * Called when the video is completed.
             */
            @Override
            public void onVideoEnded() {
                // Triggered by a VideoFinishedPlaying data message from the receiver.
                log("Hit internal callback: onVideoEnded() / Context: " + context.toString() + " Context PN " + context.getPackageName());

                if (callbacks.get("VIDEO_ENDED") != null) {
                    ((RefreshCallback) callbacks.get("VIDEO_ENDED")).onRefresh();
                }
            }

            /**
             * Called when the ad/video segment has been updated.
             *
             * @param segment number
             */
            @Override
            public void onSegmentUpdated(int segment) {
            }

            /**
             * Called when ad playing state changes.
             */
            @Override
            public void onAdPlayingStateChanged(boolean adPlaying) {
                // Logged twice, once with context details and once with the new ad state.
                log("Hit internal callback: onAdPlayingStateChanged() / Context: " + context.toString() + " Context PN " + context.getPackageName());
                log("Hit internal callback: onAdPlayingStateChanged() / ad state: " + adPlaying);

                if (callbacks.get("AD_PLAYING_STATE_CHANGED") != null) {
                    ((BooleanCallback) callbacks.get("AD_PLAYING_STATE_CHANGED")).onResult(adPlaying);
                }
            }

            @Override
            protected Object clone() throws CloneNotSupportedException {
                return super.clone();
            }
        };
        return session;
    }

    /**
     * Gets the playback state of the active Technology
     * @return a PlaybackState value indicating the current playback state
     * of the active Technology
     */
    @Override
    public CastEvents.PlaybackState getPlayerState2() {

        // Queries the remote player directly instead of returning the cached playerState, so it
        // throws NullPointerException when there is no manager, player or media status.
        CastEvents.PlaybackState  playbackState = toPlayerState(castManager
                .getRemoteMediaPlayer().getMediaStatus()
                .getPlayerState());

        return playbackState;
    }

    /**
     * Maps library player-state ints to the event enum; any unrecognised value becomes UNKNOWN.
     */
    private static CastEvents.PlaybackState toPlayerState(int state) {
        switch (state) {
            case MediaStatus.PLAYER_STATE_UNKNOWN:
                return CastEvents.PlaybackState.UNKNOWN;
            case MediaStatus.PLAYER_STATE_IDLE:
                return CastEvents.PlaybackState.IDLE;
            case MediaStatus.PLAYER_STATE_PLAYING:
                return CastEvents.PlaybackState.PLAYING;
            case MediaStatus.PLAYER_STATE_PAUSED:
                return CastEvents.PlaybackState.PAUSED;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                return CastEvents.PlaybackState.BUFFERING;
            default:
                return CastEvents.PlaybackState.UNKNOWN;
        }
    }

    /**
     * Gets the sender id that is sent with loaded media
     *
     * @return the sender id
     */
    @Override
    public String getMediaId() {
     // The sender id written into load metadata, "unknown" until setMediaId runs.
     return senderId;
    }

    /**
     * Sets the sender id that is sent with loaded media
     *
     * @param mediaId
     */
    @Override
    public void setMediaId(String mediaId){
        // Affects only loads sent after this call.
        this.senderId = mediaId;
    }

    /**
     * Gets the reason the receiver's player went idle
     */
    @Override
    public CastEvents.CompletionReason getFinishReason() {
        // A missing manager, player or status throws NullPointerException, which is turned into
        // NONE. Any idle reason without its own case also maps to NONE.
        CastEvents.CompletionReason reason = CastEvents.CompletionReason.NONE;
        int reason2;

        try {
            reason2 = castManager.getRemoteMediaPlayer().getMediaStatus().getIdleReason();
        } catch (NullPointerException npe) {
            return CastEvents.CompletionReason.NONE;
        }

        switch (reason2) {
            case MediaStatus.IDLE_REASON_FINISHED:
                reason = CastEvents.CompletionReason.FINISHED;
                break;
            case MediaStatus.IDLE_REASON_CANCELED:
                reason = CastEvents.CompletionReason.CANCELLED;
                break;
            case MediaStatus.IDLE_REASON_INTERRUPTED:
                reason = CastEvents.CompletionReason.INTERRUPTED;
                break;
            case MediaStatus.IDLE_REASON_NONE:
                reason = CastEvents.CompletionReason.NONE;
                break;
            default:
                reason = CastEvents.CompletionReason.NONE;
        }
        return reason;
    }

    /**
     * Registers a callback under the given event key
     */
    @Override
    public void setProperty(String propertyName, Object value) {
        // Replaces any handler already stored under that key; storing null stops dispatch for that
        // event because every dispatch site checks for null first.
        callbacks.put(propertyName, value);
    }

    /**
     * Unsupported
     */
    @Override
    public GenericHolder getProperty(String propertyName) {

        // Always returns null, whatever the key.
        return null;

    }

    /**
     *  Sets the notification icon used by the cast manager
     */
    @Override
    public void setRetries(int notificationIcon) {
        // The value is stored before castManager is called, so it changes even when a missing
        // manager makes the call throw.
        this.notificationIcon = notificationIcon;

        castManager.setNotificationIcon(this.notificationIcon);
    }

    /**
     * Returns the bundle of values processed from receiver messages
     */
    @Override
    public Bundle getExtras() {
        // The live bundle is returned, not a copy.
        return processedBundle;
    }

    @Override
    public CastExtension getSettings() {
        return null;
    }

    /**
     * Used to add a CastStateTracker class
     */
    private void addConsumer(CastStateTracker consumer) {

        // castManager must already exist; the cast requires the tracker to be a
        // VideoCastConsumerImpl.
        if (consumer != null) {
            castManager.addVideoCastConsumer((VideoCastConsumerImpl) consumer);
        }
    }

    /**
     * Used to remove a CastStateTracker class
     */
    private void removeConsumer(CastStateTracker consumer) {

        // Null trackers are skipped; otherwise the consumer is detached from castManager's
        // listeners.
        if (consumer != null) {
            castManager.removeVideoCastConsumer((VideoCastConsumerImpl) consumer);
        }
    }

    /**
     * Determines if the device can support the use of Google Cast
     */
    @Override
    public boolean isCastAvailable(Context context) {
        // Only ConnectionResult.SUCCESS counts as available; every other Play Services status,
        // including ones the user could resolve, returns false.
        GoogleApiAvailability mGoogleApiAvailability = GoogleApiAvailability.getInstance();

        int result = mGoogleApiAvailability.isGooglePlayServicesAvailable(context);
        switch (result) {
            case ConnectionResult.SUCCESS:
                return true;
            default:
                return false;
        }
    }

    public void log(String msg) {
        // All messages from this class are logged through the controller at INFO level.
        controller.log(msg, Logger.LogLevel.INFO);
    }

    @Override
    public void disconnect() throws MccException {
        // Unlike handleException, every failure here becomes GENERAL_EXCEPTION regardless of its
        // type.
        try {
            castManager.disconnect();
        } catch (Exception e) {
             throw new MccException(ErrorType.GENERAL_EXCEPTION);
        }
    }


    /**
     * Rethrows the exception so the catch clauses can sort it: CastException becomes
     * TECHNOLOGY_EXCEPTION, TransientNetworkDisconnectionException TEMPORARY_NETWORK_EXCEPTION,
     * NoConnectionException NO_CONNECTION_EXCEPTION and IllegalStateException
     * VIDEO_NOT_LOADED_EXCEPTION. The first matching clause wins.
     */
    public void handleException(Exception e) throws MccException {
        try {
            throw e;

        } catch(CastException e1){
            throw new MccException(ErrorType.TECHNOLOGY_EXCEPTION);
        } catch(TransientNetworkDisconnectionException e2){
            throw new MccException(ErrorType.TEMPORARY_NETWORK_EXCEPTION);
        } catch(NoConnectionException e3){
            throw new MccException(ErrorType.NO_CONNECTION_EXCEPTION);
        } catch(IllegalStateException e4){
            throw new MccException(ErrorType.VIDEO_NOT_LOADED_EXCEPTION);
        } catch (Exception e5) {
            // Any other exception, such as NullPointerException, is only printed and the method
            // returns normally, so the caller goes on with its default result.
            e.printStackTrace();
        }
    }
}
