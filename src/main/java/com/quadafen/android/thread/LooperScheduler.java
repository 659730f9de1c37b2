package com.quadafen.android.thread;

import android.os.Handler;
import android.os.Looper;

import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.util2.Adapters;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;

/**
 * Runs submitted tasks through a Handler bound to the looper given to the constructor.
 */
public class LooperScheduler implements Scheduler
{
    //--------------------------------------------------------------------------------------------
    // Construction
    private final Looper looper;

    public LooperScheduler(Looper looper)
    {
        this.looper = looper;
        this.handler = new Handler(this.looper);
    }

    @Override
    public Looper getLooper()
    {
        return looper;
    }

    @Override
    public boolean isOnThread()
    {
        return Thread.currentThread() == looper.getThread();
    }

    @Override
    public void assertOnThread()
    {
        if (!isOnThread())
        {
            final String message = "Action scheduled on wrong thread";
            throw PlayerException.create(ErrorCode.GENERAL)
                    .addMessage(message)
                    .setSeverity(PlayerException.ErrorSeverity.FATAL)
                    .withoutStackTrace();
        }
    }

    @Override
    public ListenableFuture<Void> submit(Runnable task)
    {
        return submit(Adapters.fromRunnable(task));
    }

    @Override
    public <T> ListenableFuture<T> submit(Supplier<T> task)
    {
        // When isOnThread() is true, the task runs inline and an already-completed future comes
        // back, so a caller waiting on it cannot wait on itself.
        if (isOnThread())
        {
            try
            {
                return Tasks.completed(task.get());
            }
            catch (RuntimeException e)
            {
                // Only a RuntimeException becomes a failed future. An Error thrown by the task
                // propagates to the caller.
                return Tasks.failed(e);
            }
        }
        else
        {
            final ListenableFutureImpl<T> result = new ListenableFutureImpl<>();
            handler.post(ResultRunnable.create(result, task));
            return result;
        }
    }

    /**
     * Static method that handles all task executions. It will execute the provided task, and based
     * on the outcome, will fill the result future with the appropriate result or error.
     *
     * @param result The future to complete with the task's outcome
     * @param task   The task to run
     * @param <T>    The task's result type
     */
    static <T> void runTask(ListenableFutureImpl<T> result, Supplier<T> task)
    {
        // The same rule applies here: an Error escapes runTask to the looper and leaves result
        // incomplete.
        try
        {
            result.setValue(task.get());
        }
        catch (RuntimeException e)
        {
            result.setFailure(e);
        }
    }

    @Override
    public void shutdown()
    {
        close();
    }

    @Override
    public void close()
    {
        // Drops every pending task, and futures of tasks removed this way are never completed. The
        // looper itself is not stopped.
        handler.removeCallbacksAndMessages(null);
    }

    //--------------------------------------------------------------------------------------------
    // Private members
    private final Handler handler;
}
