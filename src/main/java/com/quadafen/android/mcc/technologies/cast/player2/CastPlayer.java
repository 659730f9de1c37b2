/*
 * Simulates a cast receiver's player: commands are checked on the caller's thread, then handed to
 * runAfterDelay. runAfterDelay replays them on a fresh worker thread through dispatchCommand,
 * which changes connectionPhase or the playback state. Each state change goes through setState,
 * which shows a toast and forwards a CastEvent to the owning StubCastTechnology. Playback commands
 * need a connection, and all except load also need a finished load. So setConnected(true) and then
 * load must complete, in that order, before play, pause, seek, skip or mute have any effect. A
 * SEEK starts a once-a-second ticker thread that counts elapsed seconds and shares state with the
 * other threads.
 */
package com.quadafen.android.mcc.technologies.cast.player2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.quadafen.android.mcc.events.CastStateTracker;
import com.quadafen.android.mcc.events.CastStatus;
import com.quadafen.android.mcc.technologies.cast.CastTechnology.CastEvent;

import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class CastPlayer {
    /**
     * Starts at the int default 0, which is none of the ConnectionPhase values, so a new player is
     * neither connected nor transitioning.
     */
    private int connectionPhase;
    /**
     * Kept within 0.0 to 1.0 by adjustVolume; starts at 0.5.
     */
    private double volume;
    private StubCastTechnology technology;
    private boolean muted = false;
    /**
     * Set only when a delayed LOAD is dispatched and cleared by reset; every playback command
     * except load checks it.
     */
    boolean videoLoaded = false;
    String mediaId = "";
    private Context context;
    /**
     * Volatile because worker threads from runAfterDelay and the ticker write it while callers and
     * the ticker read it.
     */
    volatile PlayerState state;
    /**
     * Counts only seconds spent PLAYING and is compared with maxPlaySeconds to stop the ticker;
     * reset does not clear it.
     */
    volatile int playTicks = 0;
    volatile int elapsedSeconds;
    int maxPlaySeconds = 1000;
    private Handler handler;
    /**
     * Incremented by each dispatched SEEK; a ticker thread keeps running only while the value it
     * captured is still current.
     */
    private final AtomicInteger tickerGeneration = new AtomicInteger();

    /**
     * The technology's context must already be set, because it is read here through getContext2;
     * the no-argument Handler binds to the constructing thread's Looper, so toasts appear on that
     * thread.
     */
    public CastPlayer(Bundle bundle, StubCastTechnology castTechnology) {
        volume = .5d;
        handler = new Handler();
        this.context = castTechnology.getContext2();
        this.technology = castTechnology;
        this.state = PlayerState.IDLE;
        int i = PlayerConstants.initialValue;
        Bundle bundle2 = new Bundle();
    }

    public void restoreState(Bundle extras) {

    }

    /**
     * Only CONNECTED counts as connected, so calling with true while a connect is still CONNECTING
     * schedules another CONNECT; the phase becomes CONNECTED or DISCONNECTED only once the delayed
     * command runs completeConnection.
     */
    public void setConnected(boolean connect) {
        Bundle bundleMessage;
        if (connect) {

            if (isConnected()) {
                showToast(this.context, "The application is already connected!");
            } else {
                showToast(this.context, "The sender is connecting to the application...");
                // Set before the delay so isTransitioning reports true until completeConnection
                // runs.
                connectionPhase = ConnectionPhase.CONNECTING;
                bundleMessage = new Bundle();
                runAfterDelay(CastCommand.CONNECT, 10, 5);
            }
        } else if (!isConnected()) {
            showToast(this.context, "The application is already disconnected!");
        } else {
            showToast(this.context, "The sender is disconnecting from the application");
            connectionPhase = ConnectionPhase.DISCONNECTING;
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.DISCONNECT, 10, 5);
        }
    }

    public boolean isConnected() {
        return connectionPhase == ConnectionPhase.CONNECTED;
    }


    /**
     * Dispatches SEEK, which sets PLAYING and starts a new ticker; the position argument does not
     * reach dispatchCommand.
     */
    public void seek(int i) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.SEEK, 10, 5);
        }
    }


    public void seek(Object release) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.SEEK, 10, 5);
        }
    }

    /**
     * Dispatches SKIP, which moves the player to BUFFERING; while BUFFERING the ticker keeps
     * running but stops counting seconds.
     */
    public void skip(Object release) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.SKIP, 10, 5);
        }
    }

    public void skip(int release) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.SKIP, 10, 5);
        }
    }

    /**
     * PLAY only changes state to PLAYING; it starts no ticker, so seconds are counted only if an
     * earlier SEEK's ticker is still current.
     */
    public void play() {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.PLAY, 10, 5);
        }
    }

    public void pause() {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.PAUSE, 10, 5);
        }
    }

    /**
     * MUTE has no case in dispatchCommand, so after the delay nothing changes.
     */
    public void mute(Object release) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
        } else if (!videoLoaded) {
            showToast(this.context, "No Video loaded!");
        } else {
            bundleMessage = new Bundle();
            runAfterDelay(CastCommand.MUTE, 10, 5);
        }
    }

    /**
     * Only a connection is required here, not a loaded video; mediaId and LOADING are set at once
     * on the caller's thread, and LOADED follows after the delay.
     */
    public void load(String str, CastStatus castStatus) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
            return;
        }
        mediaId = str;
        bundleMessage = new Bundle();
        setState(PlayerState.LOADING);
        runAfterDelay(CastCommand.LOAD, 10, 5);
    }

    public void load(String str, int i) {
        Bundle bundleMessage;
        if (!isConnected()) {
            showToast(this.context, "The application is not connected!");
            return;
        }
        mediaId = str;
        bundleMessage = new Bundle();
        setState(PlayerState.LOADING);
        runAfterDelay(CastCommand.LOAD, 10, 5);
    }


    /**
     * Adds the signed step, then clamps: 0.5 + 0.7 = 1.2 becomes 1.0, and 0.2 - 0.5 = -0.3 becomes
     * 0.0.
     */
    public void adjustVolume(float f) {
        this.volume += (double) f;
        if (this.volume > 1.0d) {
            this.volume = 1.0d;
        } else if (this.volume < 0.0d) {
            this.volume = 0.0d;
        }
    }

    public double getVolume() {
        return this.volume;
    }

    /**
     * REFRESH, like CAPTIONS, has no case in dispatchCommand, so after the delay nothing changes.
     */
    public void refreshStatus() {
        Bundle bundleMessage = new Bundle();
        runAfterDelay(CastCommand.REFRESH, 10, 5);
    }

    public void setCaptions(boolean release) {
        Bundle bundleMessage = new Bundle();
        runAfterDelay(CastCommand.CAPTIONS, 10, 5);
    }

    public void applyConfig(JSONObject config) {

    }

    public boolean isPlaying() {
        return this.state == PlayerState.PLAYING;
    }

    public boolean isBuffering() {
        return this.state == PlayerState.BUFFERING;
    }

    /**
     * Throws a RuntimeException in IDLE, LOADING, LOADED and ERROR; callers such as
     * StubCastTechnology.getElapsed and resume pass that on.
     */
    public int getElapsedSeconds() {
        if (this.state == PlayerState.PLAYING || this.state == PlayerState.PAUSED || this.state == PlayerState.BUFFERING) {
            return this.elapsedSeconds;
        }
        throw new RuntimeException("Video not in active state");
    }


    /**
     * Returns null in the active states and throws in all others, using the same check as
     * getElapsedSeconds.
     */
    public Object getMediaInfo() {
        if (this.state == PlayerState.PLAYING || this.state == PlayerState.PAUSED || this.state == PlayerState.BUFFERING) {
            return null;
        }
        throw new RuntimeException("Video not in active state");
    }

    public boolean isLive() {
        return false;
    }

    public void onMessage(String message) {
    }

    public boolean isTransitioning() {
        return this.connectionPhase == ConnectionPhase.DISCONNECTING || this.connectionPhase == ConnectionPhase.CONNECTING;
    }

    public void addListener(CastStateTracker castStateTracker) {
    }

    public void removeListener(CastStateTracker castStateTracker) {
    }

    public Object getPlaylist() {
        return null;
    }

    public Bundle getExtras() {
        return null;
    }

    // Simulates receiver latency on a background thread before the command is handled.
    public void runAfterDelay(final int command, final int retryCount, final int timeoutMs){
        final CastPlayer castPlayer = this;
        new Thread(new Runnable() {

            // nextInt(2) yields 0 or 1, so the simulated latency is either none or one 50 ms
            // sleep.
            private int sleepCount = new Random().nextInt(2);




            @Override
            public final void run() {

                for(int i = 0 ; i < sleepCount; i++) {

                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on this worker thread, so state changes, events and broadcasts caused by
                // the command all happen off the caller's thread.
                castPlayer.dispatchCommand(command);
            }


        }).start();
    }

    /**
     * CAPTIONS, MUTE and REFRESH have no case and fall through the switch without effect.
     */
    public void dispatchCommand(int command){
        switch(command){
            case CastCommand.CONNECT:
                completeConnection(true);
                break;
            case CastCommand.SEEK:
                setState(PlayerState.PLAYING);
                // For example, a first seek takes generation 1 and a second takes 2; the first
                // ticker wakes, sees 2 and exits, leaving one counting thread.
                final int generation = tickerGeneration.incrementAndGet();
                // Counts playback seconds until the receiver goes idle or the play limit is reached.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        // The loop ends once state is IDLE or ERROR, or a later seek starts a new
                        // ticker. While PAUSED or BUFFERING it keeps waking every second without
                        // counting.
                        while (generation == tickerGeneration.get() && state != PlayerState.IDLE && state != PlayerState.ERROR) {
                            try {
                                Thread.sleep(1000);

                                // Checked again after the sleep so that a ticker replaced during
                                // that second does not count it.
                                if (generation != tickerGeneration.get()) {
                                    break;
                                }
                                // Locks the same monitor as reset, so a count never lands between
                                // reset's field clears.
                                synchronized (CastPlayer.this) {
                                    if (state == PlayerState.PLAYING) {
                                        playTicks++;
                                        elapsedSeconds++;
                                    }
                                }

                                // After 1000 counted seconds, reset sets IDLE, which ends this
                                // loop at its next check.
                                if (playTicks == maxPlaySeconds) {
                                    reset();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
                break;
            case CastCommand.PLAY:
                setState(PlayerState.PLAYING);
                    break;
            // Completes the load started on the caller's thread; videoLoaded is set before LOADED
            // is announced, so listeners reacting to LOADED can issue playback commands.
            case CastCommand.LOAD:
                showToast(this.context, "About to load video: " + this.mediaId);
                this.videoLoaded = true;
                setState(PlayerState.LOADED);
                    break;
            case CastCommand.SKIP:
                showToast(this.context, "Seeking video: " + this.mediaId);
                setState(PlayerState.BUFFERING);
                    break;
            case CastCommand.PAUSE:
                setState(PlayerState.PAUSED);
                    break;
            case CastCommand.DISCONNECT:
                completeConnection(false);
                    break;
        }
    }

    public void setContext(Context context){
        this.context = context;
    }

    /**
     * The IDLE state is set first, so the ticker's loop condition fails on its next check while
     * the fields are cleared under the lock.
     */
    final void reset() {
        setState(PlayerState.IDLE);
        synchronized (this) {
            this.mediaId = "";
            this.videoLoaded = false;
            this.elapsedSeconds = 0;
        }
    }

    /**
     * The toast uses the technology's context rather than the player's own field; these differ
     * only if setContext is called without updateContext or attach.
     */
    private void setState(PlayerState playerState) {
        showToast(this.technology.getContext2(), "Changing Media State: " + playerState.toString());
        // Assigned before the event goes out, so listeners that read the player see the new state;
        // ERROR falls to default and sends no event.
        state = playerState;
        switch (playerState) {
            case LOADING:
                notifyEvent(CastEvent.LOADING, "The video is loading: " + mediaId);
                return;
            case LOADED:
                notifyEvent(CastEvent.LOADED, "The video is SUCCESSFULLY loaded: " + mediaId);
                return;
            case BUFFERING:
                notifyEvent(CastEvent.BUFFERING, "The video is BUFFERING: " + mediaId);
                return;
            case PLAYING:
                notifyEvent(CastEvent.PLAYING, "The video is PLAYING: " + mediaId);
                return;
            case PAUSED:
                notifyEvent(CastEvent.PAUSED, "The video is paused: " + mediaId);
                return;
            case IDLE:
                notifyEvent(CastEvent.IDLE, "The receiver is IDLE");
                return;
            default:
                return;
        }
    }

    enum PlayerState {
        IDLE,
        PLAYING,
        BUFFERING,
        LOADING,
        LOADED,
        PAUSED,
        ERROR;

        /**
         * Returns a fresh copy, so callers can change the array without touching the enum's
         * values.
         */
        public static PlayerState[] valuesCopy() {
            return (PlayerState[]) values().clone();
        }
    }

    private void notifyEvent(CastEvent castEvent, String str){
        technology.broadcastEvent(castEvent, str);
    }

    /**
     * Command codes passed through runAfterDelay to dispatchCommand; copyAll returns a copy of the
     * ten codes.
     */
    static final class CastCommand {
        public static final int CONNECT = 1;
        public static final int DISCONNECT = 2;
        public static final int SEEK = 3;
        public static final int PLAY = 4;
        public static final int LOAD = 5;
        public static final int SKIP = 6;
        public static final int PAUSE = 7;
        public static final int CAPTIONS = 8;
        public static final int MUTE = 9;
        public static final int REFRESH = 10;
        private static final int[] allValues = new int[]{CONNECT, DISCONNECT, SEEK, PLAY, LOAD, SKIP, PAUSE, CAPTIONS, MUTE, REFRESH};

        public static int[] copyAll() {
            return (int[]) allValues.clone();
        }

        protected CastCommand() {
        }
    }

    /**
     * Posts to the handler so that Toast is shown on the thread that built the player, even when
     * called from worker threads.
     */
    public void showToast(final Context context, final String message) {

        handler.post(new Runnable() {
            @Override
            public final void run() {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    static final class PlayerConstants {
        public static final int initialValue = 2;
        private static int baseValue = 1;

        protected PlayerConstants() {
        }
    }

    /**
     * Values held in connectionPhase; only CONNECTED makes isConnected true, and CONNECTING or
     * DISCONNECTING make isTransitioning true.
     */
    static final class ConnectionPhase {
        public static final int CONNECTED = 1;
        public static final int CONNECTING = 2;
        public static final int DISCONNECTING = 3;
        public static final int DISCONNECTED = 4;

        protected ConnectionPhase() {
        }
    }

    /**
     * StubCastTechnology.broadcastEvent passes SUCCESSFUL_CONNECT to the CONNECTED listener and
     * SUCCESSFUL_DISCONNECT to the DISCONNECTED listener.
     */
    private void completeConnection(boolean login) {


        if (login) {
            showToast(this.context, "Time Behavior complete.  About to connect application...");
            this.connectionPhase = ConnectionPhase.CONNECTED;
            technology.broadcastEvent(CastEvent.SUCCESSFUL_CONNECT, "Application Connected!");
        } else {
            showToast(this.context, "Time Behavior complete.  About to disconnect application...");
            this.connectionPhase = ConnectionPhase.DISCONNECTED;
            technology.broadcastEvent(CastEvent.SUCCESSFUL_DISCONNECT, "Application Disconnected!");
        }
    }
}
