/*
 * Keeps one instance for the process: the first configuration passed to initialize is kept, and
 * later calls return that same instance. Consumers and the UI count are stored, but nothing here
 * ever calls a consumer.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.support.v7.app.MediaRouteButton;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.CastException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Cast Companion Library's manager (not served). A cast device is not rebuilt:
 * no device is ever present, so it is never connected, finds no devices, and every call to the
 * remote media throws NoConnectionException as the library does when not connected.
 */
public class VideoCastManager {
    private static VideoCastManager instance;

    private final CastConfiguration configuration;
    private final List<VideoCastConsumerImpl> consumers = new ArrayList<>();
    private int uiCounter;
    private int notificationIcon;

    private VideoCastManager(CastConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized VideoCastManager initialize(Context context, CastConfiguration configuration) {
        if (instance == null) {
            instance = new VideoCastManager(configuration);
        }
        return instance;
    }

    public boolean isConnected() {
        return false;
    }

    public void reconnectSessionIfPossible(int timeoutSeconds) {
    }

    /**
     * This only counts; the library also uses this count to track UI visibility and to start and
     * stop device discovery.
     */
    public void incrementUiCounter() {
        uiCounter++;
    }

    public void decrementUiCounter() {
        uiCounter--;
    }

    public void disconnect() {
    }

    public void setStopOnDisconnect(boolean stopOnDisconnect) {
    }

    public void clearMediaSession() {
    }

    private void checkConnectivity() throws NoConnectionException {
        throw new NoConnectionException();
    }

    public void play() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void pause() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void stop() throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void seek(int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void loadMedia(MediaInfo media, boolean autoPlay, int position) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public long getMediaDuration() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return 0;
    }

    public RemoteMediaPlayer getRemoteMediaPlayer() {
        return null;
    }

    public MediaInfo getRemoteMediaInformation() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return null;
    }

    public boolean isRemoteMediaPlaying() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return false;
    }

    public boolean isRemoteMediaPaused() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return false;
    }

    public boolean isRemoteMediaLoaded() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return false;
    }

    public void sendDataMessage(String message) throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void setTextTrackStyle(TextTrackStyle style) {
    }

    public boolean onDispatchVolumeKeyEvent(KeyEvent event, double volumeDelta) {
        return false;
    }

    public void adjustVolume(double delta) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public void setVolume(double volume) throws CastException, TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
    }

    public double getVolume() throws TransientNetworkDisconnectionException, NoConnectionException {
        checkConnectivity();
        return 0;
    }

    public String getDeviceId() {
        return null;
    }

    public String getDeviceName() {
        return null;
    }

    public ArrayList<String> getCurrentDeviceList() {
        return new ArrayList<>();
    }

    /**
     * This only looks the item up; the library also attaches a media route action provider with
     * its route selector, which is what shows the cast button.
     */
    public MenuItem addMediaRouterButton(Menu menu, int menuResourceId) {
        return menu.findItem(menuResourceId);
    }

    /**
     * This leaves the button without the route selector that the library sets on it.
     */
    public void addMediaRouterButton(MediaRouteButton button) {
    }

    public void setNotificationIcon(int icon) {
        notificationIcon = icon;
    }

    public void addVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.add(consumer);
    }

    public void removeVideoCastConsumer(VideoCastConsumerImpl consumer) {
        consumers.remove(consumer);
    }
}
