/*
 * Wraps a standard logout listener that may be null, so logout code can report success or an
 * exception without checking for null first.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.pass.international.StandardManager;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullStandardLogoutListener implements StandardManager.StandardLogoutListener {
    private final StandardManager.StandardLogoutListener listener;

    /**
     * A null listener is accepted. Each call is then silently dropped.
     */
    public NullStandardLogoutListener(StandardManager.StandardLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLogoutSuccess() {
        if (listener != null) {
            listener.onLogoutSuccess();
        }
    }

    @Override
    public void onLogoutError(TVEException tveException) {
        if (listener != null) {
            listener.onLogoutError(tveException);
        }
    }
}
