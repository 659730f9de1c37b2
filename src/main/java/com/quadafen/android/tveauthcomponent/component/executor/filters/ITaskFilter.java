package com.quadafen.android.tveauthcomponent.component.executor.filters;

import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETask;

/**
 * Decides whether a task may be queued.
 */
public interface ITaskFilter {
    boolean apply(ITVETask<?, ?> task);
}
