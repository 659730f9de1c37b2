/*
 * Wraps a pass logout listener that may be null, so logout code can report its outcome without
 * checking for null first.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.TVEException;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullPassLogoutListener implements TVEPass.PassLogoutListener {
    private final TVEPass.PassLogoutListener listener;

    /**
     * Passing null is allowed. Both callbacks then have no effect.
     */
    public NullPassLogoutListener(TVEPass.PassLogoutListener listener) {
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
