/*
 * Wraps a pass login listener that may be null, so login code can report success or failure
 * without checking for null first.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.LoginException;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullPassLoginListener implements TVEPass.PassLoginListener {
    private final TVEPass.PassLoginListener listener;

    /**
     * Passing null is allowed. Both callbacks then have no effect.
     */
    public NullPassLoginListener(TVEPass.PassLoginListener listener) {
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
