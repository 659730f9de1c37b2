/*
 * Runs queued tasks one after another in FIFO order, starting each with task.start(). The listener
 * callbacks onTaskStarted and onTaskFinished track the running task and pull the next one. A
 * filter decides whether a task enters the queue at all. A task with a positive threshold blocks
 * its type in the filter, and a delayed post releases the type after that many milliseconds. Tasks
 * can be queued while stopped, and they start only after startExecutor.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.os.Handler;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.component.executor.ITVETaskExecutor;
import com.quadafen.android.tveauthcomponent.component.executor.filters.DefaultTaskFilter;
import com.quadafen.android.tveauthcomponent.component.executor.filters.ITaskFilter;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETask;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETaskListener;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Default implementation of {@link ITVETaskExecutor}
 */
class TVETaskExecutor implements ITVETaskExecutor, ITVETaskListener {
    public static final String TAG = TVETaskExecutor.class.getSimpleName();

    /**
     * Tasks to be executed
     */
    final Queue<ITVETask> mTaskQueue = new LinkedList<>();

    /**
     * Current executing task
     */
    ITVETask mCurrentTask = null;

    /**
     * True if the executor has been started
     */
    private boolean mIsStarted = false;

    /**
     * Filter to check if a task is about to start executing
     */
    ITaskFilter defaultTaskFilter = new DefaultTaskFilter(mTaskQueue);

    @Override
    public synchronized void execute(final ITVETask task) {
        execute(task, defaultTaskFilter);
    }

    @Override
    public void execute(final ITVETask task, final ITaskFilter filter) {
        // Rejected tasks are dropped silently. When getThreshold() is positive, the filter must be
        // a DefaultTaskFilter or the cast throws ClassCastException. For example, a 5000 ms
        // threshold blocks the type now and releases it 5 s later.
        if(filter.apply(task)) {

            Log.d(TAG, "execute " + task.getClass().getSimpleName());
            Log.d(TAG, "Task's Threshold is " + task.getThreshold());
            if(task.getThreshold() > 0L) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((DefaultTaskFilter) filter).releaseTaskType(task);
                    }
                }, task.getThreshold());
                ((DefaultTaskFilter) filter).blockTaskType(task);
            }
            task.setTVETaskListener(this);
            mTaskQueue.offer(task);

            // we start executing on the first added m_task
            if (isStarted() && mCurrentTask == null) {
                // An idle, started executor starts the new task at once; otherwise it waits until
                // the current one finishes.
                scheduleNext();
            }
        }
    }

    @Override
    public synchronized boolean isStarted() {
        return mIsStarted;
    }

    @Override
    public synchronized void startExecutor() {
        Log.d(TAG, "startExecutor");
        mIsStarted = true;
        if (mCurrentTask == null) {
            scheduleNext();
        }
    }

    @Override
    public synchronized void stopExecutor() {
        Log.d(TAG, "stopExecutor");
        mIsStarted = false;
    }

    /**
     * This clears the queue and the current task but leaves mIsStarted as it is.
     */
    @Override
    public synchronized void reset() {
        Log.d(TAG, "reset");
        mCurrentTask = null;
        mTaskQueue.clear();
    }

    /**
     * mCurrentTask is not set here; the task sets it by calling onTaskStarted back.
     */
    void scheduleNext() {
        Log.d(TAG, "scheduleNext " + mTaskQueue.size() + " tasks left");
        ITVETask task = mTaskQueue.poll();
        if (null != task) {
            task.start();
        }
    }

    @Override
    public void onTaskStarted(ITVETask m_task) {
        Log.d(TAG, "onTaskStarted " + m_task.getClass().getSimpleName());

        mCurrentTask = m_task;
    }

    @Override
    public void onTaskFinished(ITVETask m_task) {
        Log.d(TAG, "onTaskFinished " + m_task.getClass().getSimpleName());

        // A finish reported by a task other than the current one is ignored, so it cannot start a
        // second task in parallel.
        if (mCurrentTask != null && mCurrentTask != m_task) {
            return;
        }
        mCurrentTask = null;

        // Allow the executor to execute more tasks
        if (isStarted()) {
            scheduleNext();
        }
    }
}
