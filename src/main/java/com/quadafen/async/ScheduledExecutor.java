package com.quadafen.async;

import com.quadafen.lifecycle.Disposable;

/**
 * Runs tasks at once, after a delay or repeatedly. The try and cancel methods report success as a
 * boolean.
 */
public interface ScheduledExecutor extends Disposable {

    void execute(Runnable r);

    boolean tryExecute(Runnable r);

    boolean tryExecuteWithin(Runnable r, long timeout);

    boolean tryScheduleAfter(Runnable r, long delayMillis);

    boolean scheduleRepeating(Runnable r, long repeatDelay);

    boolean cancelTask(Runnable r);

    boolean cancelTaskWithin(Runnable r, long timeout);
}
