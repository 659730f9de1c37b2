/*
 * Wraps a call to PluginManager.withPlayer with a fixed consumer in a Runnable, so the call can be
 * queued or scheduled instead of run at once.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class CompletionRunnable implements Runnable {
    private final PluginManager pluginManager;
    private final Consumer consumer;
    private CompletionRunnable(PluginManager pluginManager, Consumer consumer) {
        this.pluginManager = pluginManager;
        this.consumer = consumer;
    }

    public static Runnable create(PluginManager pluginManager, Consumer consumer) {
        return new CompletionRunnable(
                pluginManager,
                consumer
        );
    }

    @Override
    public void run() {
        // Each run repeats the call with the same consumer, and nothing is kept between runs.
        this.pluginManager.withPlayer(this.consumer);
    }
}
