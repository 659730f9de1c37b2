package com.quadafen.android.me.tve;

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
     * Insertion order sets the notification order. A listener added twice is kept once.
     */
    private final Set<BaseTVEListener> listeners = Collections
            .synchronizedSet(new LinkedHashSet<BaseTVEListener>());

    public void addListener(final BaseTVEListener listener) {
        // This locks on the set itself, the same monitor the synchronized wrapper uses, so it
        // excludes a concurrent snapshot.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public boolean removeListener(final BaseTVEListener listener) {
        synchronized (listeners) {
            return listeners.remove(listener);
        }
    }

    public void clearListeners() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    public int size() {
        return listeners.size();
    }

    /**
     * The copy is taken under the lock, so iterating it cannot hit a concurrent change. A listener
     * that adds or removes listeners during a callback affects only the next event.
     */
    private ImmutableSet<BaseTVEListener> snapshotListeners() {
        synchronized (listeners) {
            return ImmutableSet.copyOf(listeners.iterator());
        }
    }

    @Override
    public void initializationCompleted(final TVESubscriber subscriber) {
        d.a.a_2.b("initializationCompleted");
        // Each event is logged and then delivered to every listener in the snapshot. An exception
        // from one listener stops delivery to the rest.
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.initializationCompleted(subscriber);
        }
    }

    @Override
    public void checkStatusCompleted(final TVESubscriber subscriber) {
        d.a.a_2.b("checkStatusCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.checkStatusCompleted(subscriber);
        }
    }

    @Override
    public void loginFormPrepared(final Fragment fragment) {
        d.a.a_2.b("loginFormPrepared");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.loginFormPrepared(fragment);
        }
    }

    @Override
    public void loginCompleted(final TVESubscriber subscriber) {
        d.a.a_2.b("loginCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.loginCompleted(subscriber);
        }
    }

    @Override
    public void logoutCompleted() {
        d.a.a_2.b("logoutCompleted");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.logoutCompleted();
        }
    }

    @Override
    public void errorHappened(final TVEException exception) {
        d.a.a_2.b("errorHappened");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.errorHappened(exception);
        }
    }

    @Override
    public void onDisplayMessage(TVEMessage message) {
        // message must be non-null, because it is read for the log before any listener is called.
        d.a.a_2.b("onDisplayMessage : " + message.getLocalizedMessage());
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onDisplayMessage(message);
        }
    }

    @Override
    public void onUserIdChange(final String newId) {
        d.a.a_2.b("onUserIdChange");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onUserIdChange(newId);
        }
    }

    @Override
    public void learnMoreButtonClicked() {
        d.a.a_2.b("learnMoreButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.learnMoreButtonClicked();
        }
    }

    @Override
    public void watchNowButtonClicked() {
        d.a.a_2.b("watchNowButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.watchNowButtonClicked();
        }

    }

    @Override
    public void closeButtonClicked() {
        d.a.a_2.b("closeButtonClicked");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.closeButtonClicked();
        }

    }

    @Override
    public void freePreviewHasJustExpired() {
        d.a.a_2.b("freePreviewHasJustExpired");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.freePreviewHasJustExpired();
        }
    }

    @Override
    public void onReceivedMediaToken(final TVEToken token) {
        d.a.a_2.b("onReceivedMediaToken");
        for (BaseTVEListener listener : snapshotListeners()) {
            listener.onReceivedMediaToken(token);
        }
    }
}
