package com.quadafen.android.thread;

import android.os.Looper;

import com.quadafen.async.TaskRunner;

/**
 * <code>Scheduler</code> models the common interface used for managing threading of user actions.
 */
public interface Scheduler extends TaskRunner
{
    /**
     * Tests if the current thread is controlled by this <code>Scheduler</code>.
     * @return <code>true</code> if the calling thread is managed by this scheduler
     */
    boolean isOnThread();

    /**
     * Asserts the calling thread is managed by this scheduler.
     */
    void assertOnThread();

    /**
     * Returns the looper dedicated to this scheduler. All events and messages to the scheduler
     * will be managed on this looper and its associated message queue.
     */
    Looper getLooper();
}
