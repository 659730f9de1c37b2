/*
 * Tests for the future and task-running types. A ListenableFutureImpl settles once, gives its
 * outcome to each listener whenever it was added, and rethrows its failure or a
 * CancellationException from get. A Pipeline chains steps on a source future so that a failure
 * skips the value steps until a recover or onFailure step. ControlThreadScheduler and Tasks.wrap
 * both hand back futures that are completed on another thread.
 */
package com.quadafen.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;

import com.quadafen.android.thread.ControlThreadScheduler;
import com.quadafen.lifecycle.GcMonitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FuturesTest {

    @Test
    public void aFutureCompletesOnceAndTellsEachListener() {
        ListenableFutureImpl<String> future = new ListenableFutureImpl<>();
        List<String> seen = new ArrayList<>();
        future.addListener(outcome -> seen.add(outcome.get()));
        future.setValue("first");
        // The second setValue has no effect because the first already settled the future.
        future.setValue("second");
        // Added after completion, this listener still runs, with the stored value, so seen ends as
        // ["first", "late first"].
        future.addListener(outcome -> seen.add("late " + outcome.get()));

        assertEquals("first", future.get());
        assertEquals(List.of("first", "late first"), seen);
    }

    @Test
    public void aFailedOrCancelledFutureThrowsFromGet() {
        ListenableFutureImpl<String> failed = new ListenableFutureImpl<>();
        IllegalStateException cause = new IllegalStateException("no");
        failed.setFailure(cause);
        try {
            failed.get();
            fail();
        } catch (IllegalStateException e) {
            // get rethrows the very failure object given to setFailure, not a wrapper around it.
            assertSame(cause, e);
        }

        ListenableFutureImpl<String> cancelled = new ListenableFutureImpl<>();
        List<Class<?>> seen = new ArrayList<>();
        cancelled.addListener(outcome -> {
            try {
                outcome.get();
            } catch (RuntimeException e) {
                seen.add(e.getClass());
            }
        });
        // cancel reports true on a future that has not settled; the listener then sees a
        // CancellationException from outcome.get().
        assertTrue(cancelled.cancel(true));
        // After cancellation a value is ignored, so isCancelled stays true and the listener ran
        // only once.
        cancelled.setValue("ignored");
        assertTrue(cancelled.isCancelled());
        assertEquals(List.of(CancellationException.class), seen);
    }

    @Test
    public void aPipelineTransformsRecoversAndReportsFailures() {
        ListenableFutureImpl<Integer> source = new ListenableFutureImpl<>();
        List<String> values = new ArrayList<>();
        ListenableFuture<String> result = Pipeline.of(source)
                .transform(n -> 10 / n)
                .transform(n -> "v" + n)
                .onSuccess(values::add)
                .onFailure(e -> values.add("failed " + e.getClass().getSimpleName()));
        // A value of 0 makes 10 / 0 throw ArithmeticException in the first step, which skips the
        // second transform and onSuccess and reaches onFailure; the end future is still done.
        source.setValue(0);

        assertEquals(List.of("failed ArithmeticException"), values);
        assertTrue(result.isDone());

        // Tasks.failed gives an already failed future; recover turns the failure into -1,
        // transform doubles it to -2, and onFailure is never reached.
        ListenableFuture<Integer> recovered = Pipeline.of(Tasks.<Integer>failed(new IllegalStateException()))
                .recover(e -> -1)
                .transform(n -> n * 2)
                .onFailure(e -> fail());
        assertEquals(Integer.valueOf(-2), recovered.get());
    }

    @Test
    public void theControlThreadRunsTasksOffTheCallersThread() throws Exception {
        GcMonitor monitor = new GcMonitor();
        ControlThreadScheduler scheduler = new ControlThreadScheduler("test", monitor);
        try {
            ListenableFuture<Thread> ran = scheduler.submit(Thread::currentThread);
            Thread thread = ran.get(5, TimeUnit.SECONDS);
            assertNotEquals(Thread.currentThread(), thread);
            // The worker thread's name ends with "/" plus the name passed to the scheduler.
            assertTrue(thread.getName().endsWith("/test"));
            assertFalse(scheduler.isOnThread());

            ListenableFuture<Object> failing = scheduler.submit(() -> {
                throw new IllegalArgumentException("bad");
            });
            try {
                // A task's exception comes out of the timed get with its own type and message.
                failing.get(5, TimeUnit.SECONDS);
                fail();
            } catch (IllegalArgumentException expected) {
                assertEquals("bad", expected.getMessage());
            }
        } finally {
            // In finally so the scheduler thread is stopped even when an assertion fails.
            scheduler.shutdown();
            monitor.close();
        }
        // The scheduler has a Looper of its own, not the main one.
        assertNotEquals(Looper.getMainLooper(), scheduler.getLooper());
    }

    @Test
    public void aTaskRunnerOverAnExecutorCompletesItsFutures() throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            assertEquals("done", Tasks.wrap(executor).submit(() -> "done").get(5, TimeUnit.SECONDS));
        } finally {
            executor.shutdown();
        }
    }
}
