/*
 * Runs submitted tasks on a dedicated HandlerThread started in the constructor and returns a
 * future for each task's result. A submit call made on the control thread itself runs the task at
 * once; from any other thread it posts a TimedRunnable, which calls back into executeTimed on the
 * control thread to log queue delay and run time and complete the future. shutdown quits the
 * thread straight away, while close lets messages already due finish where the platform allows.
 */
package com.quadafen.android.thread;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.GcMonitor;
import com.quadafen.log.Log2;
import com.quadafen.util2.Adapters;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Utils2;

public class ControlThreadScheduler implements Scheduler
{
    /**
     * Description of this instance from Utils2.describe, used as log tag, as the toString result
     * and as the prefix of the thread name.
     */
    private final String name;

    // The control thread on which submitted tasks are executed.
    private final HandlerThread thread;

    private final Handler handler;// Manages control thread message queue

    /**
     * Creates a ControlThreadScheduler with the given name.
     * The created object starts its internal thread immediately.
     *
     * @param name              the name appended to the control thread's name
     * @param collectionMonitor the monitor that tracks the collection of this instance
     * @param handler           The custom uncaught exception handler for the threads created within
     *                          the scheduler
     */
    public ControlThreadScheduler(String name, GcMonitor collectionMonitor, Thread.UncaughtExceptionHandler handler)
    {
        this.name = Utils2.describe(this);

        Utils2.requireNonNull("name", name);
        Utils2.requireNonNull("collectionMonitor", collectionMonitor);

        // The thread name joins the instance description and the caller's name with a slash.
        this.thread = new HandlerThread(this.name + '/' + name);

        // The thread must be started before the Handler is built, because HandlerThread.getLooper
        // waits for a started thread's looper and returns null for a thread that isn't alive.
        this.thread.start();

        this.handler = new Handler(thread.getLooper());

        // Here handler is the constructor parameter, which shadows the field; a null parameter
        // leaves the thread's default uncaught-exception handling in place.
        if (handler != null)
        {
            this.thread.setUncaughtExceptionHandler(handler);
        }

        collectionMonitor.track(this, this.name);
        Log2.d(this.name, "Initialized");
    }

    public ControlThreadScheduler(String name, GcMonitor monitor)
    {
        this(name, monitor, null);
    }

    @Override
    public boolean isOnThread()
    {
        return Thread.currentThread().equals(thread);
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
    public Looper getLooper()
    {
        return thread.getLooper();
    }

    @Override
    public ListenableFuture<Void> submit(Runnable task)
    {
        return submit(Adapters.fromRunnable(task));
    }

    @Override
    public <T> ListenableFuture<T> submit(Supplier<T> task)
    {
        // On the control thread the task runs synchronously and the caller gets an already
        // completed or failed future; only RuntimeException becomes a failure, other throwables
        // reach the caller.
        if (isOnThread())
        {
            try
            {
                return Tasks.completed(task.get());
            }
            catch (RuntimeException e)
            {
                return Tasks.failed(e);
            }
        }
        else
        {
            // Wall-clock time of submission, carried through TimedRunnable so executeTimed can
            // report how long the task waited in the queue.
            long started = System.currentTimeMillis();
            ListenableFutureImpl<T> result = new ListenableFutureImpl<>();
            handler.post(TimedRunnable.create(this, task, started, result));
            return result;
        }
    }

    final <T> void executeTimed(Supplier<T> task, long started, ListenableFutureImpl<T> result)
    {
        // Queue wait is measured first, then started is reused as the start of execution: posted
        // at 1000 ms, begun at 1040 ms and done at 1065 ms logs a 40 ms delay and a 25 ms execute
        // time.
        long queue = System.currentTimeMillis() - started;

        started = System.currentTimeMillis();

        try
        {
            Log2.v(name, String.format("Starting operation on control thread [%s; %d ms delay]",
                    task, queue));

            result.setValue(task.get());
        }
        catch (RuntimeException e)
        {
            result.setFailure(e);
        }
        finally
        {
            // Computed in finally so a failed task still gets its end line.
            long duration = System.currentTimeMillis() - started;
            Log2.v(name, String.format("Ended operation on control thread [%s; %d ms execute]",
                    task, duration));
        }
    }

    @Override
    public void shutdown()
    {
        Log2.i(name, "Killed");
        // quit discards every queued message, due or not, unlike the quitSafely path that close
        // takes.
        thread.interrupt();
        thread.quit();
        close();
    }

    @Override
    public void close()
    {
        Log2.d(name, "Disposed");

        // quitSafely, from API level 18, still delivers messages already due and drops only later
        // delayed ones; older releases fall back to quit, which drops everything queued.
        if (Build.VERSION.SDK_INT >= 18)
            thread.quitSafely();
        else
            thread.quit();
    }

    @Override
    public String toString()
    {
        return name;
    }
}
