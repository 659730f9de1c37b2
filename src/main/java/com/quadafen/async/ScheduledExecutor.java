package com.quadafen.async;

import com.quadafen.lifecycle.Disposable;

/**
 * Runs tasks at once or after a delay. cancel removes a task's pending run; the reschedule methods
 * cancel it and submit it again. The try and reschedule methods report success as a boolean.
 */
public interface ScheduledExecutor extends Disposable {

    void cancel(Runnable r);

    boolean tryExecute(Runnable r);

    boolean tryExecuteWithin(Runnable r, long timeout);

    boolean tryScheduleAfter(Runnable r, long delayMillis);

    boolean rescheduleAfter(Runnable r, long delayMillis);

    boolean reschedule(Runnable r);

    boolean rescheduleWithin(Runnable r, long timeout);
}
