/*
 * Tracks connectivity in two ways. Polling: startPolling posts pollRunnable on the given handler;
 * every POLL_INTERVAL ms it reads the active network, calls booleanCallback only when the
 * connected flag flips, and reposts itself while polling is true. Feed check: checkFeed fetches
 * every URL in feedUrls in parallel and sets feedValid from the first response that parses as
 * JSON; isReachable combines a fresh connectivity read with that cached flag. Reachability
 * callbacks are stored and returned per Feature.
 */
package com.quadafen.android.platformservices.core.f;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.quadafen.android.platformservices.core.a.BooleanCallback;
import com.quadafen.android.platformservices.core.a.NetworkListener;
import com.quadafen.android.platformservices.core.a.ReachabilityCallback;
import com.quadafen.android.platformservices.core.a.ResultCallback;
import com.quadafen.android.platformservices.core.d.Component;
import com.quadafen.android.platformservices.core.d.Feature;
import com.quadafen.android.platformservices.core.receivers.NetworkConnectivityReceiver;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import com.badoo.mobile.util.WeakHandler;

public class NetworkMonitor implements Component {
    final private String tag = NetworkMonitor.class.getSimpleName();

    /**
     * The constructor puts this default first in feedUrls; setFeedUrl replaces it, while
     * addFeedUrl keeps it.
     */
    final private String feedUrl = "http://feeds.example/dummy_feed.json";

    /**
     * Starts false, so the first poll reports true if a network is up and reports nothing if none
     * is.
     */
    boolean connected = false;
    boolean feedValid = false;
    boolean polling = false;

    /**
     * Static, so setPollInterval on any instance changes it for all of them; a new value takes
     * effect at the next repost, for example 5000 after the pending 1000 ms post fires.
     */
    static int POLL_INTERVAL = 1000;
    ConnectivityManager connectivityManager;
    WifiManager wifiManager;
    WeakHandler handler;
    BooleanCallback booleanCallback = null;
    NetworkListener uriListener = null;
    ConcurrentHashMap<Feature, ReachabilityCallback> callbacks;
    ArrayList<String> feedUrls;
    NetworkConnectivityReceiver receiver = null;

    public NetworkMonitor(ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;

        this.callbacks = new ConcurrentHashMap<>();
        this.feedUrls = new ArrayList<>();
        this.feedUrls.add(feedUrl);
    }

    public void setFeedUrl(String url) {
        feedUrls.clear();
        addFeedUrl(url);
    }

    public void addFeedUrl(String url) {
        feedUrls.add(url);
    }

    /**
     * Handler and callback are stored before posting so the runnable finds them; the first check
     * runs after one interval, not at once.
     */
    public void startPolling(WeakHandler handler, BooleanCallback listener) {
        this.handler = handler;
        this.booleanCallback = listener;
        polling = true;
        handler.postDelayed(pollRunnable, POLL_INTERVAL);
    }

    public void stopPolling() {
        // Only clears the flag: a post already pending still runs once, may call the callback, and
        // then does not repost.
        polling = false;
    }

    public void putCallback(Feature key, ReachabilityCallback callback) {
        this.callbacks.put(key, callback);
        AppUtils.logError("NETWORK MONITOR", callbacks.toString());
    }

    public BooleanCallback getNetworkListener(Feature key) {
        // The key is ignored; the single polling callback is returned for every Feature.
        return booleanCallback;
    }

    public ReachabilityCallback getCallback(Feature key) {
        return callbacks.get(key);
    }

    public void setWifiEnabled(boolean enabled) {
        wifiManager.setWifiEnabled(enabled);
    }

    public boolean refreshConnected() {
        // Unlike pollRunnable, this does not also require isAvailable.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Leaves the cached flag that pollRunnable compares against untouched, so a refresh
        // between polls does not affect what the next poll reports.
        return info != null && info.isConnectedOrConnecting();
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public boolean isOnWifi() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // False when there is no active network.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }


    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {

            NetworkInfo info = connectivityManager.getActiveNetworkInfo();

            // Needs both isAvailable and isConnectedOrConnecting; a null NetworkInfo counts as
            // disconnected.
            boolean connectedNow = (info != null &&
                    (info.isAvailable() && info.isConnectedOrConnecting()));

            if (connected != connectedNow) {
                connected = connectedNow;
                if (booleanCallback != null) {
                    booleanCallback.onResult(connected);
                }
            }

            // Checked after the callback, so a callback that calls stopPolling ends the chain
            // here.
            if (polling) {

                handler.postDelayed(pollRunnable, POLL_INTERVAL);
            }
        }
    };

    public void setPollInterval(int pollInterval) {
        NetworkMonitor.POLL_INTERVAL = pollInterval;
    }

    public boolean isReachable() {
        // feedValid stays false until a checkFeed succeeds and keeps its last result until another
        // checkFeed reports.
        return this.refreshConnected() && feedValid;
    }

    /**
     * Fetches every feed URL at once on the thread pool. The first response that parses as a JSON
     * object sets feedValid and is reported as reachable; only when every URL has failed is it
     * reported as not reachable.
     */
    public void checkFeed(final ResultCallback<Boolean> callback) {
        // Counted when the call is made, so URLs added afterwards do not count. With an empty list
        // nothing is fetched and the callback is never called.
        final int total = this.feedUrls.size();
        ResultCallback<String> feedCallback = new ResultCallback<String>() {
            private AtomicBoolean called = new AtomicBoolean(false);
            // Results arrive through RequestTask.onPostExecute on the main thread, one at a time.
            private int failures = 0;

            @Override
            public void onResult(String content) {
                boolean valid;
                try {
                    new JSONObject(content);
                    valid = true;
                } catch (JSONException e) {
                    valid = false;
                }
                // Because of short-circuiting, failures grows only for invalid responses. With 3
                // URLs, invalid then valid reports true at once and the third is ignored; three
                // invalid responses report false on the third.
                if ((valid || ++failures == total) && !called.getAndSet(true)) {
                    feedValid = valid;
                    callback.onResult(feedValid);
                }
            }
        };
        for(String url : this.feedUrls){
            AppUtils.fetch(null, url,feedCallback);
        }
    }

    public void sendUris(ArrayList<Uri> uris,NetworkListener listener) {

    }

    public void sendUris(ArrayList<Uri> uris) {
        // Forwards to the two-argument overload with the listener set through setUriListener,
        // which may be null.
        this.sendUris(uris, this.uriListener);
    }

    public void setUriListener(NetworkListener listener) {
        this.uriListener = listener;
    }
}
