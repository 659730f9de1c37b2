/*
 * Binds one AdSessionController into a Consumer of Serializable, so a saved state delivered later
 * reaches that controller's restoreWatchedAds. Unlike the singleton consumers, each controller
 * needs its own instance, made through of.
 */
package com.quadafen.android.ads.freewheel;

import java.io.Serializable;

import com.quadafen.function.Consumer;

final class SessionCallbackConsumer implements Consumer<Serializable> {
    private final AdSessionController session;

    private SessionCallbackConsumer(AdSessionController session) {
        this.session = session;
    }

    public static Consumer<Serializable> of(AdSessionController session) {
        return new SessionCallbackConsumer(session);
    }

    private static Consumer<Serializable> create(AdSessionController session) {
        return new SessionCallbackConsumer(session);
    }

    @Override
    public void accept(Serializable savedState) {
        session.restoreWatchedAds(savedState);
    }
}
