package com.quadafen.i.listener;

import com.quadafen.auth.AuthState;
import com.quadafen.auth.SessionManager;

/**
 * Interface definition for a callback to be invoked
 * when the user's <code>AuthState</code> has changed.
 *
 */
public interface StepCallback {
    /**
     * Called when the user's <code>AuthState</code> has changed.
     *
     * @param manager  <code>SessionManager</code> instance
     * @param newState New <code>AuthState</code> of the user
     */
    void onStep(SessionManager manager, AuthState newState);
}
