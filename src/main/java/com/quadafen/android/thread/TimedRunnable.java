/*
 * Posted by ControlThreadScheduler.submit when the caller is off the control thread, carrying the
 * task, its future and the submission time. Running it on the control thread only calls
 * executeTimed, which measures the queue wait from that time, runs the supplier and completes the
 * future.
 */
package com.quadafen.android.thread;

import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.function.Supplier;

final class TimedRunnable implements Runnable
{
    private final ControlThreadScheduler scheduler;
    private final Supplier task;
    /**
     * Wall-clock milliseconds from System.currentTimeMillis taken just before posting;
     * executeTimed subtracts it from the time the task starts.
     */
    private final long startTime;
    private final ListenableFutureImpl result;

    private TimedRunnable(ControlThreadScheduler scheduler,
                          Supplier task,
                          long startTime,
                          ListenableFutureImpl result)
    {
        this.scheduler = scheduler;
        this.task = task;
        this.startTime = startTime;
        this.result = result;
    }

    public static Runnable create(ControlThreadScheduler scheduler,
                                  Supplier task,
                                  long startedTime,
                                  ListenableFutureImpl result)
    {
        return createInternal(scheduler, task, startedTime, result);
    }

    private static Runnable createInternal(ControlThreadScheduler scheduler,
                                           Supplier task,
                                           long startedTime,
                                           ListenableFutureImpl result)
    {
        return new TimedRunnable(scheduler, task, startedTime, result);
    }

    @Override
    public void run()
    {
        scheduler.executeTimed(task, startTime, result);
    }
}
