/*
 * Wraps a standard check-status listener that may be null, so status-check code can report success
 * or an exception without checking for null first.
 */
package com.quadafen.android.tveauthcomponent.utils.nullobject;

import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.pass.international.StandardManager;

/**
 * Forwards to the wrapped listener when there is one, and does nothing otherwise.
 */
public class NullStandardCheckStatusListener implements StandardManager.StandardCheckStatusListener {
    private final StandardManager.StandardCheckStatusListener listener;

    /**
     * A null listener is accepted. Each call is then silently dropped.
     */
    public NullStandardCheckStatusListener(StandardManager.StandardCheckStatusListener listener) {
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
