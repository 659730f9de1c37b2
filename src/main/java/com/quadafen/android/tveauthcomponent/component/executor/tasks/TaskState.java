package com.quadafen.android.tveauthcomponent.component.executor.tasks;

/**
 * The state of a sign-in task.
 */
public enum TaskState {
    IDLE
}
