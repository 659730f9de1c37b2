/*
 * Decides whether a new task may be queued. It rejects a task whose type matches a task already in
 * the given collection, folding the newcomer's result listeners into that task, and it rejects a
 * task whose exact class has been blocked with blockTaskType until releaseTaskType removes it.
 */
package com.quadafen.android.tveauthcomponent.component.executor.filters;

import android.support.annotation.NonNull;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETask;

import java.util.HashSet;
import java.util.Set;

/**
 * Default task filter. Finds equal task in queue
 */
public class DefaultTaskFilter implements ITaskFilter {
    private static final String TAG = DefaultTaskFilter.class.getSimpleName();
    /**
     * The constructor keeps this reference and apply iterates it on each call, so later changes to
     * the collection are seen.
     */
    Iterable<ITVETask> mTasks;
    Set<Class> blockedTasks = new HashSet<>();

    public DefaultTaskFilter(@NonNull Iterable<ITVETask> tasks) {
        mTasks = tasks;
    }

    @Override
    public boolean apply(ITVETask<?, ?> tveTask) {
        for (ITVETask task : mTasks) {
            // isInstance matches a new task of the queued task's class or of a subclass; a queued
            // subclass task does not match a new task of its parent class.
            if (task.getClass().isInstance(tveTask)) {
                Log.d(TAG, tveTask.getClass().getSimpleName() + " is already in queue.");
                //
                // Found the same task
                task.mergeWithTask(tveTask);
                return false;
            }
        }
        if (isTaskBlocked(tveTask)) {
            Log.d(TAG, "Too many invocations of " + tveTask.getClass().getSimpleName());
            return false;
        }
        return true;
    }

    public boolean blockTaskType(ITVETask tveTask) {
        Log.d(TAG, "Task is added to block list: " + tveTask.getClass().toString());
        // Returns false if the class was already blocked. Blocking is by exact runtime class, so
        // subclasses stay unblocked.
        return blockedTasks.add(tveTask.getClass());
    }

    public boolean releaseTaskType(ITVETask tveTask) {
        Log.d(TAG, "Task is removed from block list: " + tveTask.getClass().toString());
        return blockedTasks.remove(tveTask.getClass());
    }

    public boolean isTaskBlocked(ITVETask tveTask) {
        return blockedTasks.contains(tveTask.getClass());
    }

}
