/*
 * Fans out each TVE callback to every registered listener, logging the event name first. Listeners
 * live in a synchronized, insertion-ordered set, so duplicates are ignored and delivery follows
 * registration order. Each broadcast iterates an immutable snapshot taken under the set's lock.
 * Listeners can therefore add or remove listeners, themselves included, during a callback without
 * breaking the loop, and such changes take effect from the next event.
 */
package com.quadafen.android.me.tve;

import timber.log.Timber;

import android.support.v4.app.Fragment;

import com.google.common.collect.ImmutableSet;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Broadcasts calls to a set of listeners
 */
public class ListenerBroadcaster extends BaseTVEListener {

    /**
     * Mutations lock on the set itself, the same monitor the synchronized wrapper uses, so taking
     * a snapshot cannot interleave with them.
     */
    private final Set<BaseTVEListener> listeners = Collections
            .synchronizedSet(new LinkedHashSet<BaseTVEListener>());

    public void addListener(final BaseTVEListener listener) {
        synchronized (listeners) {
            // Adding a listener that is already registered leaves the set and its order unchanged.
            listeners.add(listener);
        }
    }

    public boolean removeListener(final BaseTVEListener listener) {
        synchronized (listeners) {
            // True only if the listener was registered.
            return listeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public int size() {
        // TVEController checks this for zero to decide whether to hold a prepared login form.
        return listeners.size();
    }

    private ImmutableSet<BaseTVEListener> snapshotListeners() {
        synchronized (listeners) {
            // Copying must happen under the lock, because iterating a synchronized set is not
            // atomic on its own.
            return ImmutableSet.copyOf(listeners.iterator());
        }
    }

    @Override
    public void initializationCompleted(final TVESubscriber subscriber) {
        Timber.d("initializationCompleted");
        // An exception from one listener stops delivery to the rest.
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.initializationCompleted(subscriber);
        }
    }

    @Override
    public void checkStatusCompleted(final TVESubscriber subscriber) {
        Timber.d("checkStatusCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.checkStatusCompleted(subscriber);
        }
    }

    @Override
    public void loginFormPrepared(final Fragment fragment) {
        Timber.d("loginFormPrepared");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.loginFormPrepared(fragment);
        }
    }

    @Override
    public void loginCompleted(final TVESubscriber subscriber) {
        Timber.d("loginCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.loginCompleted(subscriber);
        }
    }

    @Override
    public void logoutCompleted() {
        Timber.d("logoutCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.logoutCompleted();
        }
    }

    @Override
    public void errorHappened(final TVEException exception) {
        Timber.d("errorHappened");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.errorHappened(exception);
        }
    }

    @Override
    public void onDisplayMessage(TVEMessage message) {
        // message must be non-null, because its localized text is logged before delivery.
        Timber.d("onDisplayMessage : " + message.getLocalizedMessage());
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onDisplayMessage(message);
        }
    }

    @Override
    public void onUserIdChange(final String newId) {
        Timber.d("onUserIdChange");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onUserIdChange(newId);
        }
    }

    @Override
    public void learnMoreButtonClicked() {
        Timber.d("learnMoreButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.learnMoreButtonClicked();
        }
    }

    @Override
    public void watchNowButtonClicked() {
        Timber.d("watchNowButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.watchNowButtonClicked();
        }

    }

    @Override
    public void closeButtonClicked() {
        Timber.d("closeButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.closeButtonClicked();
        }

    }

    @Override
    public void freePreviewHasJustExpired() {
        Timber.d("freePreviewHasJustExpired");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.freePreviewHasJustExpired();
        }
    }

    @Override
    public void onReceivedMediaToken(final TVEToken token) {
        Timber.d("onReceivedMediaToken");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onReceivedMediaToken(token);
        }
    }
}
