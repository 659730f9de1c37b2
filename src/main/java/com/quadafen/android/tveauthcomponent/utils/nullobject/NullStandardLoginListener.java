/*
 * Wraps a standard login listener that may be null, so login code can report success or a
 * LoginException without checking for null first.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.pass.international.StandardManager;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullStandardLoginListener implements StandardManager.StandardLoginListener {
    private final StandardManager.StandardLoginListener listener;

    /**
     * A null listener is accepted. Each call is then silently dropped.
     */
    public NullStandardLoginListener(StandardManager.StandardLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoginSuccess() {
        if (listener != null) {
            listener.onLoginSuccess();
        }
    }

    @Override
    public void onLoginError(LoginException loginException) {
        if (listener != null) {
            listener.onLoginError(loginException);
        }
    }
}
