/*
 * Wraps each event as a Message for the DelegateHandler. Most calls carry a DelegateHandlerData
 * with one field set. Logout, preview expiry and watch-now carry null, and a user id change
 * carries the bare String. The two overloads that take a TVEMediaTokenCallback skip the message
 * codes and use postToCallback, so the answer reaches that caller instead of the host's delegate.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.os.Bundle;

import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.component.DelegateHandler;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.DelegateHandlerData;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

/**
 * Sends each delegate callback to the DelegateHandler, so the host hears of it on the main
 * thread, whatever thread the component was on.
 */
public class DelegateUtils {
    private final DelegateHandler handler;

    public DelegateUtils(DelegateHandler handler) {
        this.handler = handler;
    }

    private void send(int what, Object data) {
        // obtainMessage takes a pooled Message with what and obj set, and sendMessage queues it on
        // the handler's looper. Callbacks therefore run later, in the order they were sent.
        handler.sendMessage(handler.obtainMessage(what, data));
    }

    private static DelegateHandlerData.Builder data() {
        // A fresh builder per event means no field carries over from one message to the next.
        return new DelegateHandlerData.Builder();
    }

    public void sndInitializationCompleted(TVESubscriber subscriber) {
        send(DelegateHandler.INITIALIZATION_COMPLETED, data().setTveSubscriber(subscriber).build());
    }

    public void sndCheckStatusCompleted(TVESubscriber subscriber) {
        send(DelegateHandler.CHECK_STATUS_COMPLETED, data().setTveSubscriber(subscriber).build());
    }

    public void sndLoginCompleted(TVESubscriber subscriber) {
        send(DelegateHandler.LOGIN_COMPLETED, data().setTveSubscriber(subscriber).build());
    }

    public void sndLogoutCompleted() {
        send(DelegateHandler.LOGOUT_COMPLETED, null);
    }

    public void sndLoginFormPrepared(Bundle bundle) {
        send(DelegateHandler.LOGIN_FORM_PREPARED, data().setBundle(bundle).build());
    }

    public void sndErrorHappened(TVEException e) {
        send(DelegateHandler.ERROR_HAPPENED, data().setTveException(e).build());
    }

    /** The error goes to the given callback instead of the delegate. */
    public void sndErrorHappened(TVEException e, TVEMediaTokenCallback callback) {
        // The error goes to that caller only; the host's delegate does not see it.
        handler.postToCallback(callback, data().setTveException(e).build());
    }

    public void sndTokenObtained(TVEToken token, TVEMediaTokenCallback callback) {
        handler.postToCallback(callback, data().setTveToken(token).build());
    }

    public void sndFreePreviewHasJustExpired() {
        send(DelegateHandler.FREE_PREVIEW_HAS_JUST_EXPIRED, null);
    }

    public void sndDisplayMessage(TVEMessage message) {
        send(DelegateHandler.DISPLAY_MESSAGE, data().setTveMessage(message).build());
    }

    public void sndUserIdChanged(String userId) {
        // The payload is the String itself rather than a DelegateHandlerData, so the handler must
        // read obj according to the code.
        send(DelegateHandler.USER_ID_CHANGED, userId);
    }

    public void sndWatchNowButtonClicked() {
        send(DelegateHandler.WATCH_NOW_BUTTON_CLICKED, null);
    }
}
