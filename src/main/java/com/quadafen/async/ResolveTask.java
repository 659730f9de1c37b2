/*
 * Runnable that ExecutorTaskRunner.submit hands to its Executor. When run, it evaluates the
 * supplier through runTask and settles the target future with the value or with the
 * RuntimeException thrown.
 */
package com.quadafen.async;

import com.quadafen.function.Supplier;

final class ResolveTask implements Runnable {
    private final ListenableFutureImpl target;
    private final Supplier task;

    private ResolveTask(ListenableFutureImpl target, Supplier task) {
        this.target = target;
        this.task = task;
    }

    public static Runnable of(ListenableFutureImpl target, Supplier task) {
        return new ResolveTask(target, task);
    }

    @Override
    public void run() {
        Tasks.ExecutorTaskRunner.runTask(this.target, this.task);
    }
}
