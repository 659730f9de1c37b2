package com.quadafen.android.tveauthcomponent.component.executor.tasks;

import android.util.Log;

import com.quadafen.android.tveauthcomponent.error.TVEException;

import java.util.ArrayList;
import java.util.List;

/**
 * Base task with a deduplicated list of result listeners. Finishing clears that list, then reports
 * to the executor's task listener.
 */
public abstract class BaseTVETask<StateT extends Enum, ResultT> implements ITVETask<StateT, ResultT> {
    public static final String TAG = BaseTVETask.class.getSimpleName();
    //
    // List of listeners.
    private final List<ITVETaskResultListener<ResultT>> mResultListeners = new ArrayList<>();
    //
    // Current task state.
    private StateT mState;
    //
    // Task listener (used by executor)
    private ITVETaskListener mTVETaskListener = null;
    private static final long THRESHOLD = 0;

    @Override
    public void start() {
        if (mTVETaskListener != null) {
            mTVETaskListener.onTaskStarted(this);
        }
    }

    /**
     * Notify result listener about success.
     *
     * @param result Result notified to listener.
     */
    public void notifyResultListeners(ResultT result) {
        // Iterates over a copy, so a listener can add or remove listeners during its callback
        // without breaking the loop.
        for (ITVETaskResultListener<ResultT> listener : getAllResultListeners()) {
            listener.onSuccess(result);
        }
    }

    /**
     * Notify error listeners if task encounter {@link TVEException}
     *
     * @param error error notified to listener.
     */
    public void notifyErrorListeners(final TVEException error) {
        for (ITVETaskResultListener<ResultT> listener : getAllResultListeners()) {
            listener.onError(error);
        }
    }

    /**
     * Delivers response to result listeners and finishes the task.
     *
     * @param o Response object.
     */
    protected void finishWithSuccess(ResultT o) {
        // Listeners must be notified before finish(), because finish() clears them; swapping the
        // two calls would drop the result.
        notifyResultListeners(o);
        finish();
    }

    /**
     * Passes error about failed task to listeners and finishes the task.
     *
     * @param error error passed to listener
     */
    protected void finishWithError(final TVEException error) {
        notifyErrorListeners(error);
        finish();
    }

    @Override
    public void finish() {
        // Listeners are cleared before the executor hears of the finish, so nothing the executor
        // does afterwards reaches the old listeners.
        removeAllResultListeners();

        if (mTVETaskListener != null) {
            mTVETaskListener.onTaskFinished(this);
        }
    }

    @Override
    public void setTVETaskListener(ITVETaskListener listener) {
        mTVETaskListener = listener;
    }

    public final void setState(StateT state) {
        mState = state;
    }

    @Override
    public final StateT getState() {
        return mState;
    }

    /**
     * Should be overridden if you want to ignore task after it was executed.
     *
     * @return time to hold a task in on sleep state
     */
    @Override
    public long getThreshold() {
        // Zero by default, meaning no hold after execution.
        return THRESHOLD;
    }

    /**
     * @param listener Listener to be attached.
     */
    @Override
    public void addResultListener(ITVETaskResultListener<ResultT> listener) {
        synchronized (mResultListeners) {
            // Each listener is kept once; contains() compares with equals().
            if (!mResultListeners.contains(listener)) {
                mResultListeners.add(listener);
            }
        }
    }

    /**
     * @param listener Listener to be detached.
     */
    @Override
    public void removeResultListener(ITVETaskResultListener<ResultT> listener) {
        synchronized (mResultListeners) {
            mResultListeners.remove(listener);
        }
    }

    /**
     * Merge result listeners to existing task
     *
     * @param task task gathers listeners
     */
    @Override
    public void mergeWithTask(ITVETask<StateT, ResultT> task) {
        synchronized (mResultListeners) {
            // Listeners already attached are skipped, so merging the same task twice adds nothing.
            for (ITVETask.ITVETaskResultListener<ResultT> listener : task.getAllResultListeners()) {
                if (!mResultListeners.contains(listener)) {
                    Log.d(TAG, listener + " has been attached to the existing " + this.getClass().getSimpleName() + " task.");

                    mResultListeners.add(listener);
                }
            }
        }
    }

    /**
     * Clears result listeners list.
     */
    @Override
    public void removeAllResultListeners() {
        synchronized (mResultListeners) {
            mResultListeners.clear();
        }
    }

    /**
     * @return list of all result listeners of task.
     */
    @Override
    public List<ITVETaskResultListener<ResultT>> getAllResultListeners() {
        // Returns a snapshot; changing it does not change the task's listeners.
        return new ArrayList<>(mResultListeners);
    }
}
