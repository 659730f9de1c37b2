/*
 * Simulates a cast backend in memory, with no device or network behind it. play, pause, resume,
 * stop and the load methods only flip boolean flags that the is- methods read back, and most other
 * members do nothing or return fixed values. play starts a background thread that counts 100 ms
 * ticks in elapsed while playing is set, then clears the playback flags once timeout ticks have
 * passed. Volume is a double clamped to 0 to 1, and a property map holds the values and callbacks
 * that getProperty and startPolling use.
 */
package com.quadafen.android.mcc.technologies.cast.player;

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
import com.quadafen.android.mcc.c.callbacks.BooleanCallback;
import com.quadafen.android.mcc.technologies.cast.CastTechnology;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class DefaultCastTechnology implements CastTechnology {
    /**
     * Volatile because the progress thread reads these flags while caller threads write them
     * through play, pause, resume and stop.
     */
    volatile boolean playing = false;
    volatile boolean paused = false;
    private boolean sessionStarted = false;
    private boolean loaded = false;
    /**
     * Counted in ticks rather than time: at one 100 ms sleep per tick, 10 ticks give about one
     * second of playing before the flags are reset.
     */
    long timeout = 10;
    /**
     * The progress thread increments this while holding this object's lock, the same lock stop
     * holds when it resets the count.
     */
    volatile long elapsed = 0L;
    private boolean transitioning = false;
    private boolean connected = false;
    private boolean liveStream = false;
    /**
     * The float literal .5f widens to the double 0.5, the middle of the clamped 0 to 1 range.
     */
    private double volume = .5f;
    private String mediaId = "";
    private Context context;
    private String appId;
    private Thread progressThread;
    private Runnable progressTask;
    private CastExtension extension;
    private ArrayList<String> queue = new ArrayList<>();
    /**
     * Shared with the threads that startPolling creates. getProperty expects GenericHolder values
     * here, while startPolling expects a BooleanCallback under AD_PLAYING_STATE_CHANGED.
     */
    ConcurrentHashMap<String, Object> properties = new ConcurrentHashMap<>();

    public DefaultCastTechnology(Context context, MCCController controller, String appId) {
        CastEvents.PlaybackState initialState = CastEvents.PlaybackState.UNKNOWN;
        // Counts elapsed ticks while playing, then resets the playback flags once the timeout is reached
        progressThread = new Thread(progressTask = new Runnable() {
            @Override
            public void run() {
                // elapsed advances only while playing is set, so a pause freezes the count and the
                // loop keeps checking until play or resume sets the flag again.
                while (elapsed < timeout) {
                    if (playing) {
                        try {
                            Thread.sleep(100L);
                        } catch (InterruptedException e) {
                        }
                        synchronized (DefaultCastTechnology.this) {
                            elapsed += 1L;
                        }
                    }
                }
                // Runs once elapsed reaches timeout: after ten counted ticks elapsed is 10 and the
                // loop exits. Resetting elapsed to 0 lets the next thread that play creates count
                // from zero.
                playing = false;
                paused = false;
                elapsed = 0L;
            }
        });
        this.context = context;
        this.appId = appId;
        extension = new CastExtension();
        // Seeds these keys so that getBoolean and getInt calls on them find a stored value instead
        // of unboxing a missing one.
        extension.setBoolean("PROCESSED_BUNDLE_CAPTIONS_ENABLED", false);
        extension.setBoolean("PROCESSED_BUNDLE_CAPTIONS_PRESENT", false);
        extension.setString("PROCESSED_BUNDLE_IS_AD_PLAYING", "true");
        extension.setBoolean("PROCESSED_BUNDLE_BUFFERING", false);
        extension.setInt("PROCESSED_BUNDLE_INDEX", 5);
        extension.setInt("PROCESSED_BUNDLE_SEGMENT", 7);
        extension.setString("PROCESSED_BUNDLE_STREAM_POSITION", "53");
        extension.setInt("PROCESSED_BUNDLE_AD_DURATION", 10);
    }

    @Override
    public void initialize(Context applicationContext, CastConfiguration build) {

    }

    @Override
    public void connect(Context applicationContext, CastConfiguration build, String CAST_APP_ID, JSONObject props) {

    }

    @Override
    public void attach(Context mCastContext) {
        // Replaces the context given to the constructor; getContext returns whichever context was
        // set last.
        context = mCastContext;
    }

    @Override
    public Drawable getIcon() {
        return null;
    }

    @Override
    @Deprecated
    public void loadMedia(Context applicationContext, String url, JSONObject metaData) {

    }

    @Override
    public void setPosition(int inMilliSeconds) {

    }

    @Override
    public void load(String mediaUrl, CastStatus castStatus, String referencedId, boolean requiresConfirmation, boolean continueOnError) throws MccException {
        // Only marks the backend as loaded. The URL and the other arguments are not stored, and
        // nothing in this class clears the flag.
        this.loaded = true;
    }

    @Override
    public void load(String mediaUrl, int streamType, String mediaPrefix, boolean continueOnError, boolean autoplay) throws MccException {
        this.loaded = true;
    }

    @Override
    public void play(int CASTER_ID) {
        // Set before the thread starts, so its first pass already counts ticks.
        this.playing = true;
        // A Thread can start only once, so a finished thread is replaced and a running one is
        // left to keep counting.
        if (progressThread.getState() == Thread.State.TERMINATED) {
            progressThread = new Thread(progressTask);
        }
        if (progressThread.getState() == Thread.State.NEW) {
            progressThread.start();
        }
    }

    @Override
    public void onSessionStart(CastStatus model) {
        // Sets playing without starting the progress thread, so elapsed advances only while a
        // thread started by play is still running; sessionStarted is left unchanged.
        this.playing = true;
    }

    @Override
    public void seek(int startTimeMg) throws MccException {

    }

    @Override
    public void release(CastStatus castStatus) throws MccException {

    }

    @Override
    public void resume() throws MccException {
        this.playing = true;
        this.paused = false;
    }

    @Override
    public synchronized void stop() throws MccException {
        // Holds the same lock as the tick increment, so an increment in progress cannot overwrite
        // the reset with its old value plus one. A running thread stays alive and counts from 0
        // again once playing is set.
        this.playing = false;
        this.paused = false;
        this.elapsed = 0L;
    }

    @Override
    public void pause() throws MccException {
        // Clearing playing stops the tick count but not the thread, and elapsed keeps its value
        // for resume to continue from.
        this.paused = true;
        this.playing = false;
    }

    @Override
    public void onRouteChanged(int CASTER_ID) {
        // Any route change marks the backend connected; the caster id is ignored.
        setConnected(true);
    }

    @Override
    public void setMuted(boolean b) throws MccException {

    }

    @Override
    public void setMetadata2(JSONObject metadata) {

    }

    @Override
    public void setTitle(String metadataTitle) {

    }

    @Override
    public void setCallback(CastEvents.ReceiverAction receiverAction) throws MccException {

    }

    @Override
    public void setUrl(String castUrlConfig) {

    }

    @Override
    public void setConnected(boolean b) {
        this.connected = b;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void setCustomData(JSONObject customData) throws MccException {

    }

    @Override
    public void setQuality(String qrStart) throws MccException {

    }

    @Override
    public String getAppId() {
        return this.appId;
    }

    @Override
    public boolean isPlaying() {
        return this.playing;
    }

    @Override
    public boolean isSessionStarted() {
        return sessionStarted;
    }

    public void setSessionStarted(boolean sessionStarted) {
        this.sessionStarted = sessionStarted;
    }

    @Override
    public boolean isPaused() throws MccException {
        return this.paused;
    }


    @Override
    public boolean isLoaded() throws MccException {
        return loaded;
    }

    @Override
    public JSONObject getMetadata() {
        return null;
    }

    @Override
    public long getTimeout() throws MccException {
        return this.timeout;
    }

    @Override
    public long getElapsed() throws MccException {
        return this.elapsed;
    }

    @Override
    public Object getSession() {
        return null;
    }

    @Override
    public CastEvents.ConnectionState getMediaStatus2() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    public boolean isCasting() {
        return false;
    }

    @Override
    public CastEvents.SessionState2 getConnectionState() {
        // Returns CONNECTED when the flag is set and DISCONNECTED otherwise. setConnected,
        // onRouteChanged and disconnect change the flag.
        return this.connected ? CastEvents.SessionState2.CONNECTED : !this.connected ? CastEvents.SessionState2.DISCONNECTED : CastEvents.SessionState2.UNKNOWN;
    }

    @Override
    public boolean isLiveStream() {
        return false;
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
    public boolean isConnected() {
        return this.connected;
    }

    @Override
    public boolean isSeeking() {
        return false;
    }

    @Override
    public boolean isTransitioning() {
        return transitioning;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public boolean isCastAvailable(Context applicationContext) {
        return false;
    }

    @Override
    public boolean isAdPlaying() {
        return false;
    }

    @Override
    public boolean isRouteSelected() {
        return false;
    }

    @Override
    public String getMgid() {
        return "test mgid";
    }

    @Override
    public JSONObject getCustomData() {
        return null;
    }

    @Override
    public CastEvents.CompletionReason getFinishReason() {
        // Maps indices 0 to 3 onto the reasons and anything else onto NONE; with its initial value
        // of 3, this returns INTERRUPTED.
        switch (finishReasonIndex) {
            case 0:
                return CastEvents.CompletionReason.NONE;
            case 1:
                return CastEvents.CompletionReason.FINISHED;
            case 2:
                return CastEvents.CompletionReason.CANCELLED;
            case 3:
                return CastEvents.CompletionReason.INTERRUPTED;
            default:
                return CastEvents.CompletionReason.NONE;
        }
    }

    @Override
    public String getDeviceName() {
        return "DeviceName";
    }

    @Override
    public Bundle getExtras() {
        return null;
    }

    @Override
    public CastExtension getSettings() {
        return extension;
    }

    @Override
    public CastEvents.PlaybackState getPlayerState2() {
        // Uses the same mapping over 0 to 4. playerStateIndex starts at 2, so this returns PLAYING
        // whatever the playing flag holds.
        switch (playerStateIndex) {
            case 0:
                return CastEvents.PlaybackState.UNKNOWN;
            case 1:
                return CastEvents.PlaybackState.IDLE;
            case 2:
                return CastEvents.PlaybackState.PLAYING;
            case 3:
                return CastEvents.PlaybackState.PAUSED;
            case 4:
                return CastEvents.PlaybackState.BUFFERING;
            default:
                return CastEvents.PlaybackState.UNKNOWN;
        }
    }

    /**
     * Nothing in this class assigns these after initialization, so the two getters above return
     * fixed results.
     */
    private int finishReasonIndex = 3;
    private int playerStateIndex = 2;

    @Override
    public ArrayList<String> getQueue() {
        // Returns the backing list itself, so additions and removals by callers change the queue
        // this object holds.
        return queue;
    }

    @Override
    public MenuItem createMenuItem(Activity activity, Menu menu, int menuItemId) {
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
    public void setListener(Tagged tagged) {

    }

    @Override
    public CastStateTracker createSession(MCCController mccController) {
        return null;
    }

    public void setCounter(Counter c) {

    }

    @Override
    public void setProperty(String castIsPlaying, Object propertyValue) {
        // A null name or value throws NullPointerException, and an existing entry under the same
        // name is replaced.
        properties.put(castIsPlaying, propertyValue);
    }

    /**
     * Polls from a new thread and returns at once, running one round about every 200 ms until
     * counter reaches 5, then sends a final false. For example, a counter at 0 gives five rounds,
     * each calling the AD_PLAYING_STATE_CHANGED callback with true if it is present; 200 ms later
     * comes one call with false. A counter already at 5 or more skips straight to the false call.
     */
    public void startPolling(final Counter counter, final String key) {
        Thread t = new Thread(new Runnable() {
            public void run() {

                while (counter.getCount() < 5) {
                    try {
                        // The key is checked on every round, so a callback added after polling
                        // starts is picked up. The value under AD_PLAYING_STATE_CHANGED must be a
                        // BooleanCallback, or the cast throws ClassCastException.
                        if (properties.containsKey(key))

                            switch (key) {
                                case "AD_PLAYING_STATE_CHANGED":
                                    ((BooleanCallback) properties.get(key)).onResult(true);
                                    break;

                                case "CONNECTED":
                                // No action is defined for these keys, so polling them only uses
                                // up counter rounds.
                                case "DISCONNECTED":
                                default:
                                    break;
                            }
                        Thread.sleep(200);

                    } catch (InterruptedException e) {
                        System.out.println("Thread interrupted!");
                    }
                    counter.increment();
                }
                switch (key) {
                    case "AD_PLAYING_STATE_CHANGED":
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Read again because the entry may have been removed during polling; with
                        // no entry, the final false call is skipped.
                        Object callback = properties.get(key);
                        if (callback != null) {
                            ((BooleanCallback) callback).onResult(false);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
        t.start();
    }

    @Override
    public GenericHolder getProperty(String key) {
        // Returns null when the key is absent; a present value that is not a GenericHolder throws
        // ClassCastException.
        return (GenericHolder) properties.get(key);
    }

    public void setRetryInterval(int retryTime) {

    }

    @Override
    public void setRetries(int retries) {

    }

    @Override
    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String getMediaId() {
        return mediaId;
    }

    @Override
    public void disconnect() throws MccException {
        this.connected = false;
    }

    @Override
    public void handleKeyEvent(KeyEvent event, float volumeChange) {
        System.out.println(event.getKeyCode());
        // Only the two volume keys change anything; any other key code is ignored.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                try {
                    adjustVolume(volumeChange);
                } catch (MccException e) {
                    e.printStackTrace();
                }
                break;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                try {
                    // Volume down applies the same step negated, so a step of 0.1 lowers 0.5 to
                    // about 0.4.
                    adjustVolume(-volumeChange);
                } catch (MccException e) {
                    e.printStackTrace();
                }
                break;
            }
        }

    }

    @Override
    public void adjustVolume(float volumeChange) throws MccException {
        // Adds the change, then clamps the level to 0 to 1. From 0.5, adding 0.7 gives 1.2, which
        // is clamped to 1; subtracting 0.8 gives -0.3, which is clamped to 0.
        volume += volumeChange;
        if (volume > 1) {
            volume = 1;
        } else if (volume < 0) {
            volume = 0;
        }
    }

    @Override
    public void changeVolume(float v) throws MccException {
        // Adds v to the current level rather than setting it, with the same clamp, so
        // changeVolume(0.2f) from 0.5 gives about 0.7.
        volume += v;
        if (volume > 1) {
            volume = 1;
        } else if (volume < 0) {
            volume = 0;
        }
    }

    @Override
    public double getVolume() throws MccException {
        return volume;
    }

    /**
     * A plain int counter passed to startPolling, whose thread reads and increments it. The
     * starting count comes from the constructor and may already be 5 or more.
     */
    public static class Counter {
        private  int count;

        public Counter(int count) {
            this.count = count;
        }

        public void increment() {
            this.count++;
        }

        public void reset() {
            count = 0;
        }

        public int getCount() {
            return count;
        }
    }
}
