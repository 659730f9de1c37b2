/*
 * Defers closing a ListenerDispatcher: create captures it, and each run calls its close method
 * whenever the ThrowingRunnable is invoked.
 */
package com.quadafen.android.player;

import com.quadafen.function.ThrowingRunnable;
import com.quadafen.lifecycle.ListenerDispatcher;

final class CloseSessionAction implements ThrowingRunnable {
    private final ListenerDispatcher session;

    private CloseSessionAction(ListenerDispatcher session) {
        this.session = session;
    }

    public static ThrowingRunnable create(ListenerDispatcher session) {
        return new CloseSessionAction(session);
    }

    @Override
    public void run() {
        session.close();
    }
}
