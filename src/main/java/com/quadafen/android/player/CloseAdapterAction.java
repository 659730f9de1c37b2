/*
 * Wraps a Scheduler so that closing it can be passed around as a ThrowingRunnable. Each run calls
 * close on the captured scheduler, and running twice closes it twice because the action keeps no
 * flag.
 */
package com.quadafen.android.player;

import com.quadafen.android.thread.Scheduler;
import com.quadafen.function.ThrowingRunnable;

final class CloseAdapterAction implements ThrowingRunnable {
    private final Scheduler adapter;

    private CloseAdapterAction(Scheduler adapter) {
        this.adapter = adapter;
    }

    public static ThrowingRunnable create(Scheduler adapter) {
        return new CloseAdapterAction(adapter);
    }

    @Override
    public void run() {
        adapter.close();
    }
}
