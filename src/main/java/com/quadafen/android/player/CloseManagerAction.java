/*
 * Captures a DelegateRegistry and closes it when run, so that cleanup can be queued as a
 * ThrowingRunnable.
 */
package com.quadafen.android.player;

import com.quadafen.function.ThrowingRunnable;
import com.quadafen.lifecycle.DelegateRegistry;

final class CloseManagerAction implements ThrowingRunnable {
    private final DelegateRegistry manager;

    private CloseManagerAction(DelegateRegistry manager) {
        this.manager = manager;
    }

    /**
     * Each call builds a new action; none is cached.
     */
    public static ThrowingRunnable create(DelegateRegistry manager) {
        return new CloseManagerAction(manager);
    }

    @Override
    public void run() {
        manager.close();
    }
}
