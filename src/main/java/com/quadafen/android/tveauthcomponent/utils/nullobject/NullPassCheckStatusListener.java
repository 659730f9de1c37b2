/*
 * Wraps a pass check-status listener that may be null, so callers can report success or error
 * without a null check.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.TVEException;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullPassCheckStatusListener implements TVEPass.PassCheckStatusListener {
    private final TVEPass.PassCheckStatusListener listener;

    /**
     * A null listener is allowed. Both callbacks then do nothing.
     */
    public NullPassCheckStatusListener(TVEPass.PassCheckStatusListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCheckStatusSuccess() {
        if (listener != null) {
            listener.onCheckStatusSuccess();
        }
    }

    @Override
    public void onCheckStatusError(TVEException tveException) {
        if (listener != null) {
            listener.onCheckStatusError(tveException);
        }
    }
}
