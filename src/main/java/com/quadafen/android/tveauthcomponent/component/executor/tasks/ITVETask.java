package com.quadafen.android.tveauthcomponent.component.executor.tasks;

import com.quadafen.android.tveauthcomponent.error.TVEException;

import java.util.List;

/**
 * Generic TVE Task interface
 *
 * @param <StateT>  State enum
 * @param <ResultT> Result returned by task
 *                  It is strongly recommended to add State enum to child task.
 */
public interface ITVETask<StateT extends Enum, ResultT> {

    /**
     * BaseTVETask only reports the start to its task listener here.
     */
    void start();

    void finish();

    void setTVETaskListener(ITVETaskListener listener);

    StateT getState();

    /**
     * @return Time to sleep after finish successfully
     */
    long getThreshold();

    void addResultListener(ITVETaskResultListener<ResultT> listener);

    void removeResultListener(ITVETaskResultListener<ResultT> listener);

    /**
     * Takes over the given task's result listeners; the default filter calls this when an equal
     * task is already queued.
     */
    void mergeWithTask(ITVETask<StateT, ResultT> task);

    void removeAllResultListeners();

    List<ITVETaskResultListener<ResultT>> getAllResultListeners();

    /**
     * Receives the outcome of a task: a result or a TVEException.
     */
    interface ITVETaskResultListener<ValueType> {
        void onSuccess(ValueType result);

        void onError(TVEException e);
    }

}
