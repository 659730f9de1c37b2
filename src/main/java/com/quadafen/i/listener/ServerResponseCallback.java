package com.quadafen.i.listener;

import com.quadafen.i.exception.SdkException;

import org.json.JSONObject;

/**
 * Interface definition for a callback to be invoked
 * when SDK receives a HTTP response on requests to
 * the backend API.
 *
 */
public interface ServerResponseCallback {
    /**
     * Called on a successful HTTP response.
     *
     * @param status        HTTP status
     * @param method        HTTP method
     * @param requestAction Requested action
     * @param message       Response body
     */
    void onSuccess(int status, String method, String requestAction, JSONObject message);

    /**
     * Called on a conflicting HTTP response.
     *
     * @param status        HTTP status
     * @param method        HTTP method
     * @param requestAction Requested action
     * @param message       Response body
     */
    void onConflict(int status, String method, String requestAction, JSONObject message);

    /**
     * Called when the request fails.
     *
     * @param exception Error description
     */
    void onFail(SdkException exception);
}
