package com.quadafen.i.listener;

/**
 * Interface definition for a callback to be invoked
 * when a task has finished executing or has been
 * cancelled.
 *
 */
public interface TaskCallback {
    /**
     * Called when a task has executed successfully.
     */
    void onSuccess();

    /**
     * Called when a task has failed.
     * @param e <code>Exception</code> instance thrown
     *         by the task
     */
    void onError(Exception e);

    /**
     * Called when a task has been cancelled.
     */
    void onCancel();
}
