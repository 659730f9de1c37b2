/*
 * Takes tasks through execute, optionally with an ITaskFilter deciding whether each is queued.
 * startExecutor, stopExecutor, isStarted and reset control and report the run.
 */
package com.quadafen.android.tveauthcomponent.component.executor;

import com.quadafen.android.tveauthcomponent.component.executor.filters.ITaskFilter;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETask;

/**
 * Runs the component's tasks one after another once started.
 */
public interface ITVETaskExecutor {
    void execute(ITVETask task);

    void execute(ITVETask task, ITaskFilter filter);

    boolean isStarted();

    void startExecutor();

    void stopExecutor();

    void reset();
}
