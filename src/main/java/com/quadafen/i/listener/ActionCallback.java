package com.quadafen.i.listener;

import com.quadafen.auth.SessionManager;
import com.quadafen.i.exception.ApiException;

/**
 * Interface definition for a callback to be invoked
 * when an account operation has finished or failed.
 *
 */
public interface ActionCallback {
    /**
     * Called when the operation is successful.
     *
     * @param manager <code>SessionManager</code> instance
     */
    void onSuccess(SessionManager manager);

    /**
     * Called when the operation fails.
     *
     * @param manager   <code>SessionManager</code> instance
     * @param exception <code>ApiException</code> containing
     *                  error information
     */
    void onFail(SessionManager manager, ApiException exception);
}
