/*
 * Turns each convenience scheduling call into an absolute wall-clock deadline for
 * tryExecuteWithin. For example, a delay of 500 at current time T becomes deadline T+500 ms. The
 * reschedule variants call cancel on the task before submitting it again.
 */
package com.quadafen.async;

public abstract class AbstractScheduler implements ScheduledExecutor {

    @Override
    public boolean tryExecute(Runnable task) {
        return tryExecuteWithin(task, System.currentTimeMillis());
    }

    @Override
    public boolean tryScheduleAfter(Runnable task, long delay) {
        return tryExecuteWithin(task, System.currentTimeMillis() + delay);
    }

    @Override
    public boolean reschedule(Runnable task) {
        cancel(task);
        return tryExecute(task);
    }

    @Override
    public boolean rescheduleAfter(Runnable task, long interval) {
        cancel(task);
        return tryScheduleAfter(task, interval);
    }

    @Override
    public boolean rescheduleWithin(Runnable task, long deadline) {
        cancel(task);
        return tryExecuteWithin(task, deadline);
    }
}
