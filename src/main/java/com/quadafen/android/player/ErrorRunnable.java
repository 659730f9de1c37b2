/*
 * Wraps a call to PluginManager.passPlayer with a fixed consumer in a Runnable, so the call can be
 * queued or scheduled.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class ErrorRunnable implements Runnable {
    private final PluginManager pluginManager;
    private final Consumer consumer;
    private ErrorRunnable(PluginManager pluginManager, Consumer consumer) {
        this.pluginManager = pluginManager;
        this.consumer = consumer;
    }

    public static Runnable create(PluginManager pluginManager, Consumer consumer) {
        return new ErrorRunnable(
                pluginManager,
                consumer
        );
    }

    @Override
    public void run() {
        // Each run repeats the same call with the same consumer.
        this.pluginManager.passPlayer(this.consumer);
    }
}
