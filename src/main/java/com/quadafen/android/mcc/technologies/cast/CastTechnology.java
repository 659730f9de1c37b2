/*
 * Declares what a cast playback backend must provide. It covers connection and session state, two
 * ways to load media, transport controls, volume, metadata and custom JSON data, a string-keyed
 * property store, menu and route-button hooks, and Activity lifecycle callbacks. Callers drive the
 * backend through these methods and poll the is- and get- methods for state. Many operations
 * declare MccException so that a backend can report a failure.
 */
package com.quadafen.android.mcc.technologies.cast;

import android.app.Activity;
import android.app.MediaRouteButton;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.quadafen.android.mcc.technologies.cast.player.CastExtension;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CastTechnology {

    /**
     * PlayerState lists only load and playback stages. CastEvent repeats them and adds connect,
     * disconnect and PAUSED. As members of an interface, both enums are implicitly public and
     * static.
     */
    enum PlayerState {
        LOADING,
        LOADED,
        PLAYING,
        BUFFERING,
        IDLE,
        OK,
        NO_OP
    }

    enum CastEvent {
        SUCCESSFUL_CONNECT,
        SUCCESSFUL_DISCONNECT,
        LOADING,
        LOADED,
        PLAYING,
        BUFFERING,
        IDLE,
        PAUSED,
        OK,
        NO_OP
    }

    void setConnected(boolean connected);
    boolean isConnected();

    /**
     * The two load overloads share only the URL and continueOnError. This one also takes a
     * CastStatus, a referenced id and a confirmation flag; the other takes a stream type, a media
     * prefix and an autoplay flag.
     */
    void load(String mediaUrl, CastStatus castStatus, String referencedId, boolean requiresConfirmation, boolean continueOnError) throws MccException;

    void load(String mediaUrl, int streamType, String mediaPrefix, boolean continueOnError, boolean autoplay) throws MccException;

    void play(int CASTER_ID);

    void seek(int startTimeMg) throws MccException;

    void release(CastStatus castStatus) throws MccException;

    void resume() throws MccException;

    void stop() throws MccException;

    void pause() throws MccException;

    boolean isPlaying();

    boolean isSessionStarted();
    boolean isPaused() throws MccException;

    boolean isLoaded() throws MccException;

    JSONObject getMetadata();

    long getTimeout() throws MccException;

    long getElapsed() throws MccException;

     /**
      * getSession and getRemoteClient return Object, so callers must cast to whatever type the
      * backend supplies.
      */
     Object getSession();

    CastEvents.ConnectionState getMediaStatus2();

    boolean isReady();

    CastEvents.SessionState2 getConnectionState();

    boolean isLiveStream();

    Object getRemoteClient();

    Context getContext();

    boolean isSeeking();

    boolean isTransitioning();

    void onRouteChanged(int CASTER_ID);

    void setMuted(boolean b) throws MccException;

    void onSessionStart(CastStatus model);

    void setMetadata2(JSONObject metadata);

    void setPosition(int inMilliSeconds);

    void setUrl(String castUrlConfig);

    void setTitle(String metadataTitle);

    /**
     * setProperty accepts any Object, but getProperty hands values back as GenericHolder, so a
     * value read through getProperty must be usable as one.
     */
    void setProperty(String propertyName, Object propertyValue);

    GenericHolder getProperty(String castIsPlaying);

    void setRetries(int retries);

    void setMediaId(String templatesUrl);

    String getMediaId();

    boolean isAdPlaying();

    void handleKeyEvent(KeyEvent event, float v);

    void attach(Context mCastContext);


    JSONObject getCustomData();

    boolean isRouteSelected();

    void setCallback(CastEvents.ReceiverAction receiverAction) throws MccException;

    void initialize(Context applicationContext, CastConfiguration build);

    void connect(Context applicationContext, CastConfiguration build, String CAST_APP_ID, JSONObject props);

    ArrayList<String> getQueue();

    MenuItem createMenuItem(Activity activity, Menu menu, int menuItemId);

    CastStateTracker createSession(MCCController mccController);

    /**
     * Both volume methods take a float and may throw MccException; getVolume reads the resulting
     * level back as a double.
     */
    void adjustVolume(float volumeChange) throws MccException;

    void changeVolume(float v) throws MccException;

    void disconnect() throws MccException;

    double getVolume() throws MccException;

    String getDeviceName();

    void onResume();

    void onPause();

    MenuItem getCastMenuItem();

    MediaRouteButton getRouteButton();

    void setQuality(String highQuality) throws MccException;

    void loadMedia(Context applicationContext, String url, JSONObject metaData);

    void setCustomData(JSONObject customData) throws MccException;

    CastEvents.CompletionReason getFinishReason();

    boolean isSupported();

    String getAppId();

    void setListener(Tagged tagged);

    CastEvents.PlaybackState getPlayerState2();

    void onDestroy();

    boolean isCastAvailable(Context applicationContext);

    Drawable getIcon();

    String getMgid();

    Bundle getExtras();

    /**
     * Hands out the backend's CastExtension, a typed key-value store for extra player settings.
     */
    CastExtension getSettings();
}
