/*
 * Runnable that, when run on the executor, blocks on a future and hands its value to the success
 * consumer, sending any Throwable from the wait or from that consumer to the failure consumer
 * through CaptionsPlugin.runCatchingFetch.
 */
package com.quadafen.android.player.plugin.captions;

import com.quadafen.async.ListenableFuture;
import com.quadafen.function.Consumer;

final class GuardedTask implements Runnable {

    private final Consumer success;
    private final ListenableFuture future;
    private final Consumer failure;

    private GuardedTask(Consumer<?> success, ListenableFuture<?> future, Consumer<Throwable> failure) {
        this.success = success;
        this.future = future;
        this.failure = failure;
    }

    public static Runnable of(Consumer<?> success, ListenableFuture<?> future, Consumer<Throwable> failure) {
        return new GuardedTask(success, future, failure);
    }

    @SuppressWarnings("unchecked")
    @Override public void run() {
        CaptionsPlugin.runCatchingFetch(success, future, failure);
    }

}
