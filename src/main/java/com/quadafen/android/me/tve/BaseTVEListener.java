/*
 * Implements both the TVE component delegate and the media token callback in one class, and every
 * method only writes a debug line through Timber. A subclass, such as the anonymous listener in a
 * screen presenter, overrides just the events it reacts to and keeps the logging for the rest.
 * Because the class is not abstract, a method added to either interface needs an override here.
 */
package com.quadafen.android.me.tve;

import timber.log.Timber;

import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.component.TVEComponentDelegate;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

/**
 * A TVE component listener that logs every event; subclasses override the ones they act on.
 */
public class BaseTVEListener implements TVEComponentDelegate, TVEMediaTokenCallback {

    @Override
    public void initializationCompleted(TVESubscriber subscriber) {
        Timber.d("TVE initializationCompleted: %s", subscriber);
    }

    @Override
    public void checkStatusCompleted(TVESubscriber subscriber) {
        Timber.d("TVE checkStatusCompleted: %s", subscriber);
    }

    @Override
    public void loginCompleted(TVESubscriber subscriber) {
        Timber.d("TVE loginCompleted: %s", subscriber);
    }

    @Override
    public void logoutCompleted() {
        Timber.d("TVE logoutCompleted");
    }

    @Override
    public void loginFormPrepared(Fragment fragment) {
        Timber.d("TVE loginFormPrepared");
    }

    @Override
    public void learnMoreButtonClicked() {
        Timber.d("TVE learnMoreButtonClicked");
    }

    @Override
    public void watchNowButtonClicked() {
        Timber.d("TVE watchNowButtonClicked");
    }

    @Override
    public void closeButtonClicked() {
        Timber.d("TVE closeButtonClicked");
    }

    @Override
    public void errorHappened(TVEException exception) {
        // The exception is handed to Timber as the throwable argument, so its stack trace is
        // logged along with the message.
        Timber.d(exception, "TVE errorHappened");
    }

    @Override
    public void freePreviewHasJustExpired() {
        Timber.d("TVE freePreviewHasJustExpired");
    }

    @Override
    public void onDisplayMessage(TVEMessage message) {
        // Only the event name is logged; the message, user id and token passed to these last three
        // methods are not written out.
        Timber.d("TVE onDisplayMessage");
    }

    @Override
    public void onUserIdChange(String userId) {
        Timber.d("TVE onUserIdChange");
    }

    @Override
    public void onReceivedMediaToken(TVEToken token) {
        Timber.d("TVE onReceivedMediaToken");
    }
}
