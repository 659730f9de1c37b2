/*
 * A future whose outcome is set from outside and pushed to callbacks. A private FutureTask
 * subclass stores the value or failure, and its done hook publishes a Supplier that replays that
 * outcome to every queued callback. Callbacks added after completion get the Supplier at once.
 * setValue, setFailure and cancel hold the lock while the task completes, so done also runs under
 * it, and a callback is either queued and later notified or called directly.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ListenableFutureImpl<T> implements ListenableFuture<T>, SettableFuture<T> {

    private static final String TAG=ListenableFutureImpl.class.getSimpleName();

    private final ValueTask task;
    private final Set<Consumer<Supplier<T>>> callbacks;
    private final Object lock;

    private Supplier<T> result;

    @Override
    public Subscribable subscribe(Consumer<Supplier<T>> callback) {
        return addListener(callback);
    }

    @Override
    public ListenableFuture<T> addListener(Consumer<Supplier<T>> callback) {
        Utils2.requireNonNull("callback", callback);
        synchronized(lock) {
            // A non-null result means done has already run, so the callback gets the stored
            // outcome now, on the caller's thread.
            if(result!=null) {
                notifyCallback(callback, result);
            } else {
                callbacks.add(callback);
            }
        }
        return this;
    }

    public ListenableFutureImpl() {
        task=new ValueTask();
        callbacks=new HashSet<>();
        lock=new Object();
    }

    @Override
    public T get(long timeout, TimeUnit units) throws InterruptedException, TimeoutException {
        try {
            return task.get(timeout, units);
        } catch(ExecutionException e) {
            // setFailure stores only RuntimeExceptions, so the cause is rethrown as it is rather
            // than wrapped.
            throw (RuntimeException) e.getCause();
        }
    }

    @Override
    public T get() {
        try {
            return task.get();
        } catch(InterruptedException e) {
            throw Threads.toUnchecked(e);
        } catch(ExecutionException e) {
            throw (RuntimeException) e.getCause();
        }
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        synchronized(lock) {
            return task.cancel(mayInterruptIfRunning);
        }
    }

    @Override
    public boolean isDone() {
        return task.isDone();
    }

    @Override
    public boolean isCancelled() {
        return task.isCancelled();
    }

    @Override
    public void setValue(T v) {
        synchronized(lock) {
            task.set(v);
        }
    }

    @Override
    public void setFailure(RuntimeException t) {
        synchronized(lock) {
            task.setException(t);
        }
    }

    public void setFromOutcome(Supplier<T> future) {
        try {
            setValue(future.get());
        } catch(RuntimeException e) {
            setFailure(e);
        }
    }

    public Set<Consumer<Supplier<T>>> getCallbacks() {
        return Collections.unmodifiableSet(callbacks);
    }

    private void notifyCallback(Consumer<Supplier<T>> callback, Supplier<T> result) {
        try {
            callback.accept(result);
        } catch(RuntimeException t) {
            // A throwing callback is logged and swallowed so the remaining callbacks are still
            // notified.
            Log2.e(TAG, "Uncaught exception propagated from callback "+callback, new UncheckedException(t));
        }
    }

    /** Holds the outcome; its value is only ever set explicitly, never computed. */
    class ValueTask extends FutureTask<T> {

        ValueTask() {
            // This callable only satisfies the FutureTask constructor; the outcome comes from set
            // or setException.
            super(() -> (T) returnNull());
        }

        static Object returnNull() throws Exception {
            return null;
        }

        /**
         * FutureTask.set is protected, so this override lets the enclosing class call it.
         */
        @Override
        public void set(T v) {
            super.set(v);
        }

        @Override
        public void setException(Throwable t) {
            super.setException(t);
        }

        @Override
        protected void done() {
            // The Supplier calls get on the completed task each time it is used. A value is
            // returned, a failure is rethrown, and cancellation surfaces as a
            // CancellationException.
            synchronized(lock) {
                result=() -> (T) getResult();
            }
            for(Consumer<Supplier<T>> callback : callbacks) {
                notifyCallback(callback, result);
            }
            // Clearing drops references to notified callbacks; later ones see a non-null result
            // and are called directly.
            callbacks.clear();
        }

        final Object getResult() {
            try {
                return task.get();
            } catch(InterruptedException e) {
                throw new RuntimeException("Unexpected interruption calling get() on already-completed Future", e);
            } catch(ExecutionException e) {
                throw (RuntimeException) e.getCause();
            }
        }
    }

}
