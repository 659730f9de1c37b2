/*
 * Utilities for listenable futures and task runners. completed, failed and fromSupplier build
 * futures that are already settled. wrap adapts a plain Executor so that each submitted supplier
 * runs in a ResolveTask that settles a new future. invokeAll fans a list out over a TaskRunner
 * with one ElementMapperTask per element, while LatchedCallback listeners record failures and
 * count down a latch the caller waits on. asyncProxy builds a dynamic proxy whose calls are queued
 * on a runner.
 */
package com.quadafen.async;

import com.quadafen.function.BiFunction;
import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import com.quadafen.log.Log2;
import com.quadafen.lifecycle.MultiException;
import com.quadafen.util2.Adapters;
import com.quadafen.util2.Utils2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class Tasks {
    private static final String TAG = Threads.class.getSimpleName();
    public static <T> ListenableFuture<T> completed(T result) {
        return new ListenableFuture<T>() {
            @Override
            public Subscribable<Supplier<T>> subscribe(Consumer<Supplier<T>> consumer) {
                return addListener(consumer);
            }

            // Runs the listener at once on the calling thread, since the value already exists;
            // adding the same listener twice calls it twice.
            @Override
            public ListenableFuture<T> addListener(Consumer<Supplier<T>> listener) {
                listener.accept(Adapters.ofValue(result));
                return this;
            }

            // Already settled, so cancellation never succeeds.
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public T get() {
                return result;
            }

            @Override
            public T get(long timeout, TimeUnit unit) {
                return result;
            }
        };
    }

    public static <T> ListenableFuture<T> failed(final RuntimeException failure) {
        return new ListenableFuture<T>() {
            @Override
            public Subscribable<Supplier<T>> subscribe(Consumer<Supplier<T>> consumer) {
                return addListener(consumer);
            }

            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public T get() {
                // Rethrows the same exception instance on every call, not wrapped in an
                // ExecutionException.
                throw failure;
            }

            @Override
            public T get(long timeout, TimeUnit unit) {
                throw failure;
            }

            @Override
            public ListenableFuture<T> addListener(Consumer<Supplier<T>> listener) {
                listener.accept(Adapters.ofException(failure));
                return this;
            }
        };
    }

    /**
     * Evaluates the supplier immediately on the calling thread. A RuntimeException becomes a
     * failed future; an Error propagates to the caller.
     */
    public static <T> ListenableFuture<T> fromSupplier(Supplier<T> supplier) {
        try {
            return Tasks.completed(supplier.get());
        }
        catch (RuntimeException err) {
            return Tasks.failed(err);
        }
    }

    static class ExecutorTaskRunner implements TaskRunner {
        private final Executor executor;

        ExecutorTaskRunner(Executor executor) {
            this.executor = executor;
        }

        @Override
        public ListenableFuture<Void> submit(Runnable task) {
            return submit(Adapters.fromRunnable(task));
        }

        @Override
        public <T> ListenableFuture<T> submit(Supplier<T> task) {
            // The future is returned before the task runs; the Executor decides when, and on which
            // thread, ResolveTask settles it.
            ListenableFutureImpl<T> rv = new ListenableFutureImpl<>();
            executor.execute(ResolveTask.of(rv, task));
            return rv;
        }

        /**
         * Only RuntimeException becomes a failure. If the supplier throws an Error, neither setter
         * is called and the Error reaches the executing thread.
         */
        static void runTask(ListenableFutureImpl target, Supplier supplier) {
            try {
                target.setValue(supplier.get());
            }
            catch (RuntimeException err) {
                target.setFailure(err);
            }
        }

        @Override
        public void shutdown() {
        }

        @Override
        public void close() {
        }
    }

    public static TaskRunner wrap(Executor executor) {
        return new ExecutorTaskRunner(executor);
    }

    public static <I, O> List<O> invokeAll(TaskRunner exec, int i, TimeUnit timeUnit, List<I> list, BiFunction<I, Integer, O> mapper) throws MultiException, TimeoutException, InterruptedException {
        // Copies the input, so later changes by the caller cannot shift the indexes the tasks
        // read.
        list = new ArrayList<>(list);
        final Object[] rv = new Object[list.size()];

        List<Exception> errors = Collections.synchronizedList(new ArrayList<>());
        // One count per element: 3 elements need 3 completions, successful or failed, before await
        // returns true. An empty list gives a zero latch, and an empty list is returned at once.
        CountDownLatch latch = new CountDownLatch(rv.length);
        for (int ii = 0; ii < rv.length; ii++) {
            exec.submit(ElementMapperTask.of(rv, ii, mapper, list)).addListener(LatchedCallback.of(errors, latch));
        }
        // i is the timeout in timeUnit. Tasks still running after a timeout keep writing into rv.
        if (!latch.await(i, timeUnit)) {
            throw new TimeoutException("Timed out waiting for all threads to finish!");
        }
        if (!errors.isEmpty())
            throw new MultiException("One or more elements failed", errors);

        // Reached only when no element failed, so every slot holds its mapper result. The list is
        // fixed-size and backed by rv.
        return (List<O>) Arrays.asList(rv);
    }

    static Object mapElement(Object[] array, int index, BiFunction fn, List input) {
        // Stores and returns the same value; index 2 maps input.get(2) with 2 and writes the
        // result to array[2].
        return array[index] = (fn.apply(input.get(index), index));
    }

    static void runAndRecord(List errors, CountDownLatch latch, Supplier r) {
        try {
            r.get();
        }
        catch (RuntimeException err) {
            errors.add(err);
        }
        // Counted down after both success and RuntimeException, so one failed element cannot hold
        // up the wait in invokeAll.
        latch.countDown();
    }

    public static <T> T asyncProxy(T delegate, TaskRunner executor) {
        Utils2.requireNonNull("executor", executor);
        // Proxies only the interfaces the delegate's class itself declares, so the result can be
        // cast to those and not to the class.
        return (T) Proxy.newProxyInstance(delegate.getClass().getClassLoader(),
                delegate.getClass().getInterfaces(),
                DelegatingHandler.of(executor, delegate));
    }
    static Object dispatchInvocation(TaskRunner executor, Object delegate, Object proxy, Method m, Object[] args) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the executor; the method's return value is discarded and a failure
                    // is only logged.
                    m.invoke(delegate, args);
                }
                catch (IllegalAccessException | InvocationTargetException err) {
                    Log2.wtf(TAG, "Failed to invoke delegate method", err);
                }
            }
        });
        // The caller gets null before the call runs. A method with a primitive return type makes
        // the proxy throw NullPointerException, so only void or reference-returning methods suit
        // it.
        return null;
    }

    private Tasks() {

    }


}
