/*
 * Polls an MCCController on a timer and reports state changes. StateUpdateTask runs as a
 * TimerTask, reposts its work to the given Handler, and there reads state, casting, ad-playing,
 * loading and mode, calling the StateListener only when one of them differs from its own cached
 * copy. Status is passed to the listener but never compared, so a change in status alone is not
 * reported. The controller is held weakly, so once it is collected each tick returns without doing
 * anything. Every type here is marked deprecated.
 */
package com.quadafen.android.mcc.events;

import android.os.Handler;
import android.util.Log;

import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.util.Logger;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

@Deprecated
public interface CastStateTracker {
    /**
     * Interface fields are implicitly static; each StateUpdateTask compares against its own CachedState.
     */
    CachedState cached = new CachedState();

    /**
     * Last values sent to the listener; since they start at false and 0, the first tick stays
     * silent only if the controller also reports false and 0 for every field.
     */
    class CachedState {

        boolean isCasting = false;
        int mode;
        boolean isAdPlaying = false;
        boolean isLoading = false;
        int state = 0;
    }

    @Deprecated
    class StateUpdateTask extends TimerTask {

        private final WeakReference<MCCController> controllerRef;
        private final CachedState cached = new CachedState();
        StateListener listener;

        /**
         * The comparison and the listener call run on this handler's thread, not on the Timer
         * thread, so listener code executes there.
         */
        private Handler handler;

        public StateUpdateTask(MCCController controller, Handler handler, StateListener listener) {
            // A weak reference lets the controller be garbage-collected even while the timer keeps
            // this task scheduled.
            this.controllerRef = new WeakReference<>(controller);
            this.listener = listener;
            this.handler = handler;
        }

        @Override
        public void run() {
            // Each tick posts a fresh Runnable; if the handler thread falls behind, several may
            // queue, and each compares against the cache the previous one updated.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Log.i("Testing ", "run: ");
                    MCCController controller = controllerRef.get();
                    if (controller == null) {
                        return;
                    }
                    // Only notify the listener when some tracked value differs from the cached one
                    if (cached.state != controller.getState() || cached.isCasting != controller.isCasting() || cached.isAdPlaying != controller.isAdPlaying() || cached.isLoading != controller.isLoading()
                            || cached.mode != controller.getMode()) {
                        // The cache is refreshed before notifying, so the listener receives
                        // exactly the values that the next tick will compare against.
                        cached.state = controller.getState();
                        cached.isCasting = controller.isCasting();
                        cached.isAdPlaying = controller.isAdPlaying();
                        cached.isLoading = controller.isLoading();
                        cached.mode = controller.getMode();
                        controller.log("CAST-329 onUpdated: " + cached.isCasting + " " + cached.mode + " " +
                                cached.isAdPlaying + " " + cached.isLoading + " " + cached.state + " "+
                                controller.getStatus(), Logger.LogLevel.INFO);

                        listener.onStateUpdated(cached.isCasting, cached.mode, cached.isAdPlaying, cached.isLoading, cached.state, controller.getStatus());
                    }
                }
            });
        }
    }

    @Deprecated
    interface StateListener {
        void onStateUpdated(boolean casting, int mode, boolean isAdPlaying, boolean isLoading, int currentState, CastStatus status);
    }
}
