/*
 * Base class for reachability callbacks that NetworkMonitor stores per Feature. Subclasses
 * implement the three outcome methods, each of which gets the intent, the feed URL and the feed
 * response.
 */
package com.quadafen.android.platformservices.core.a;

import android.content.Intent;

/**
 * Callback for reachability changes, identified by a unique id. When collected, it tells its
 * ReachabilityNotifier, if one was given.
 */
public abstract class ReachabilityCallback {
    public static final String REACHABILITY_CALLBACK = "REACHABILITY_CALLBACK";
    String uniqueId;

    /**
     * Stays null when the one-argument constructor is used, and then finalize does nothing.
     */
    ReachabilityNotifier reachabilityNotifier;

    public ReachabilityCallback(String uniqueId, ReachabilityNotifier reachabilityNotifier) {
        this.uniqueId = uniqueId;
        this.reachabilityNotifier = reachabilityNotifier;
    }

    public ReachabilityCallback(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public abstract void onReachable(Intent intent, String feedUrl, String feedResponse);

    public abstract void onUnreachable(Intent intent, String feedUrl, String feedResponse);

    public abstract void onConnectedButNotReachable(Intent intent, String feedUrl, String feedResponse);

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Runs only when the garbage collector finalizes the object, so the time of the notification
     * is not fixed and it may never happen.
     */
    @Override
    public void finalize() {
        if (reachabilityNotifier != null) {
            reachabilityNotifier.notifyChange();
        }
    }
}
