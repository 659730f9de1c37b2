/*
 * Posted by LooperScheduler.submit for calls made off the looper thread; when run, it hands its
 * future and supplier to LooperScheduler.runTask, which stores the supplier's value in the future
 * or fails it with the thrown RuntimeException.
 */
package com.quadafen.android.thread;

import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.function.Supplier;

final class ResultRunnable implements Runnable
{
    private final ListenableFutureImpl result;
    private final Supplier task;

    private ResultRunnable(ListenableFutureImpl result, Supplier task)
    {
        this.result = result;
        this.task = task;
    }

    public static Runnable create(ListenableFutureImpl result, Supplier task)
    {
        return createInternal(result, task);
    }

    private static Runnable createInternal(ListenableFutureImpl result, Supplier task)
    {
        return new ResultRunnable(result, task);
    }

    @Override
    public void run()
    {
        LooperScheduler.runTask(result, task);
    }
}
