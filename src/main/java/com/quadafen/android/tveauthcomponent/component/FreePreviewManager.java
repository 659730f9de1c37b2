/*
 * Tracks a free preview session against the backend. check, start, stop and clear each send one
 * request through BackEnd with the matching Action, and the matching callback updates the shared
 * static state, the session token and the expiry time measured on the elapsedRealtime clock.
 * Results go to a single listener set by setListener, which is cleared after its first
 * notification, so setListener must be called again before each action whose outcome the caller
 * wants to hear. getTime turns the stored expiry into remaining milliseconds, and a successful
 * clear also resets the shared environment's mvpd, token and user id when the free preview mvpd is
 * current.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.model.gson.FPResponse;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;

import java.util.Locale;

public class FreePreviewManager {

    private static final String LOG_TAG = FreePreviewManager.class.getSimpleName();
    private Context appContext;
    private BackEnd backEnd;
    private String token;

    /**
     * One-shot receiver of action results; notifyError and notifyCompleted drop it right after
     * calling it.
     */
    IFPActionListener listener;
    /**
     * Absolute expiry in milliseconds on the SystemClock.elapsedRealtime() scale; -1 means no
     * running session.
     */
    private long elapsedRealTimeToExpire = -1;
    /**
     * Changed only when a check reports expiry: it becomes true when the reported duration is
     * within seven days.
     */
    private boolean isFooterActual = true;

    /**
     * State of the free preview flow, shared by all instances. It starts as NOT_READY and is updated
     * by the results of the check, setup, stop and clear actions.
     */
    private static FPState state = FPState.NOT_READY;

    public enum Action {
        CHECK,
        SETUP,
        STOP,
        CLEAR
    }

    public interface IFPActionListener {
        void onActionCompleted(int result);
        void onError();
    }

    private PassController controller;

    /**
     * Keeps the application context rather than the controller's context, together with the
     * controller's backend, for every request.
     */
    FreePreviewManager(PassController controller) {
        this.controller = controller;
        appContext = controller.getContext().getApplicationContext();
        backEnd = controller.getBackend();
    }

    BackEnd.TveResponseCallback<FPResponse> checkCallback = new BackEnd.TveResponseCallback<FPResponse>() {
        @Override
        public void onSuccess(FPResponse response) {
            // An error other than a bad request means the device has no preview yet, so the state
            // becomes READY and the listener gets 0; a bad request falls through to the
            // non-success branch below and is reported as an error.
            if ("error".equalsIgnoreCase(response.getStatus())) {
                if (!response.getError().toLowerCase(Locale.US).contains("bad request")) {
                    state = FPState.READY;
                    notifyCompleted(0);
                    return;
                }
            }
            if ("success".equalsIgnoreCase(response.getStatus())) {
                if (!response.isExpired()) {
                    state = FPState.WORKING;
                    // The server duration is in seconds; for example 600 becomes 600000 ms, added
                    // to the current elapsed realtime.
                    long duration = 1000L * response.getDuration();
                    elapsedRealTimeToExpire = duration + SystemClock.elapsedRealtime();
                    token = response.getToken();
                    // The free preview becomes the current mvpd only when no provider is set, so
                    // an existing provider is not replaced.
                    if (controller.environment().getCurrentMvpd() == null) {
                        controller.environment().setReportingName(response.getReportingProviderName());
                        controller.environment().setCurrentMvpd(Controller.FREE_PREVIEW_MVPD);
                    }
                    notifyCompleted(1);
                } else {
                    token = null;
                    state = FPState.EXPIRED;
                    // 7 * 24 * 3600 = 604800 seconds; for example a reported duration of -86400
                    // gives true and -700000 gives false.
                    isFooterActual =  Math.abs(response.getDuration()) < 7 * 24 * 3600;
                    notifyCompleted(0);
                }
            } else {
                Log.w(LOG_TAG, "FP server says: " + response.getStatus());
                notifyError();
            }
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    BackEnd.TveResponseCallback setupCallback = new BackEnd.TveResponseCallback<FPResponse>() {
        @Override
        public void onSuccess(FPResponse response) {
            // On setup the expiry comes from the configured free preview duration in the
            // environment, not from the response.
            if (!"error".equalsIgnoreCase(response.getStatus())) {
                state = FPState.WORKING;
                long duration = 1000L * controller.environment().getFpDuration();
                elapsedRealTimeToExpire = duration + SystemClock.elapsedRealtime();
                token = response.getToken();
            } else {
                // An "exists" error means the preview already runs for this device; the state
                // becomes WORKING while token and expiry keep their earlier values.
                if (response.getError().contains("exists")) {
                    Log.i(LOG_TAG, "Device already started. This setup call is not required");
                    state = FPState.WORKING;
                } else {
                    notifyError();
                }
            }

            // Because notifyError clears the listener, this call reaches a listener only on the
            // success and "exists" paths.
            notifyCompleted(1);
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    private BackEnd.TveResponseCallback clearCallback = new BackEnd.TveResponseCallback<FPResponse>() {
        @Override
        public void onSuccess(FPResponse response) {
            if ("success".equalsIgnoreCase(response.getStatus())) {
                // Reference comparison: the reset runs only when the environment holds the
                // FREE_PREVIEW_MVPD instance itself, and no listener is notified on any clear
                // path.
                if (controller.environment().getCurrentMvpd() == Controller.FREE_PREVIEW_MVPD) {
                    state = FPState.READY;
                    token = null;
                    elapsedRealTimeToExpire = -1;
                    controller.environment().setCurrentMvpd(null);
                    controller.environment().setToken(null);
                    controller.environment().setUserId(null);
                    controller.getCallbackHelper().sndLogoutCompleted();
                    controller.getCallbackHelper().sndUserIdChanged(null);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
                // A failed clear shows the network error as a toast instead of notifying the
                // listener.
                Toast.makeText(appContext, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    };

    BackEnd.TveResponseCallback stopCallback = new BackEnd.TveResponseCallback<FPResponse>() {
        @Override
        public void onSuccess(FPResponse response) {
            if ("success".equalsIgnoreCase(response.getStatus())) {
                state = FPState.EXPIRED;
                token = null;
                elapsedRealTimeToExpire = -1;
            } else {
                Log.i(LOG_TAG, "Device wasn't stop, because status was not success");
                notifyError();
            }

            // Reaches the listener only after a successful stop, since notifyError has already
            // cleared it otherwise.
            notifyCompleted(0);
        }

        @Override
        public void onError(VolleyError error) {
            notifyError();
        }
    };

    /**
     * The result arrives in checkCallback, so the listener should be set before this call.
     */
    void check() {
        backEnd.getFreePreviewActionResponse(checkCallback, Action.CHECK,
                appContext,  controller.environment());
    }

    void start() {
        backEnd.getFreePreviewActionResponse(setupCallback, Action.SETUP,
                appContext,  controller.environment());
    }

    void clear() {
        backEnd.getFreePreviewActionResponse(clearCallback, Action.CLEAR,
                appContext,  controller.environment());
    }

    void stop() {
        backEnd.getFreePreviewActionResponse(stopCallback, Action.STOP,
                appContext,  controller.environment());
    }

    void setListener(IFPActionListener callback) {
        listener = callback;
    }

    public FPState getState() {
        return state;
    }

    String getToken() {
        return token;
    }

    /**
     * Remaining milliseconds, or -1 when none remain or no session runs; for example expiry 100000
     * at realtime 40000 gives 60000.
     */
    public long getTime() {
        long cur = SystemClock.elapsedRealtime();
        long val = elapsedRealTimeToExpire - cur;

        return val <= 0? -1: val;
    }

    /**
     * Converts the configured duration in seconds to whole hours by integer division; for example
     * 5400 gives 1.
     */
    public int getFPDuration() {
        return controller.environment().getFpDuration() / 3600;
    }

    public boolean isFooterActual() {
        return isFooterActual;
    }

    /**
     * Writes the static state, so every instance sees the change.
     */
    void setState(FPState s) {
        state = s;
    }

    /**
     * Clears the listener after calling it, so each action's result is delivered at most once.
     */
    private void notifyError() {
        if (listener != null) {
            listener.onError();
        }

        listener = null;
    }

    private void notifyCompleted(int result) {
        if (listener != null) {
            listener.onActionCompleted(result);
        }

        listener = null;
    }

}
