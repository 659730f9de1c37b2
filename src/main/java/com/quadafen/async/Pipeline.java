/*
 * Builds chains of asynchronous steps on a ListenableFuture. Each transform, recover or onSuccess
 * call creates a new ListenableFutureImpl and wraps it in a fresh Pipeline. It also adds a
 * listener to the current future that computes the next outcome from the previous one, so steps
 * run in order as outcomes arrive. onFailure ends the chain and returns the underlying future.
 */
package com.quadafen.async;

import com.quadafen.function.BiConsumer;
import com.quadafen.function.Consumer;
import com.quadafen.function.Function;
import com.quadafen.function.Supplier;

/**
 * A pipeline for asynchronous processing. It supports transformations, recovery, and
 * success and failure notifications.
 *
 * @param <T> The Future outcome type
 */
public class Pipeline<T> {

    public static <T> Pipeline<T> of(ListenableFuture<T> future) {
        return new Pipeline<>(future);
    }

    private final ListenableFuture<T> future;

    private Pipeline(ListenableFuture<T> initial) {
        this.future=initial;
    }

    public ListenableFuture<T> onFailure(Consumer<RuntimeException> failure) {
        future.addListener(o -> handleFailure(failure, o));
        return future;
    }

    static <T> void handleFailure(Consumer<RuntimeException> failure, Supplier<T> outcome) {
        try {
            // get on the outcome Supplier rethrows a stored failure, which is how failure is
            // detected; a successful value is ignored.
            outcome.get();
        } catch(RuntimeException e) {
            failure.accept(e);
        }
    }

    public <O> Pipeline<O> transform(Function<T, O> transform) {
        return chain((o, n) -> applyTransform(transform, o, n));
    }

    static <I, O> void applyTransform(Function<I, O> transform, Supplier<I> outcome, ListenableFutureImpl<O> next) {
        try {
            // An exception from the source or from the transform fails the next future, so a
            // failure skips later transforms until a recover.
            next.setValue(transform.apply(outcome.get()));
        } catch(RuntimeException e) {
            next.setFailure(e);
        }
    }

    public Pipeline<T> recover(Function<RuntimeException, T> recovery) {
        return chain((o, n) -> applyRecover(recovery, o, n));
    }

    static <T> void applyRecover(Function<RuntimeException, T> recovery, Supplier<T> outcome,
                                 ListenableFutureImpl<T> next) {
        try {
            next.setValue(outcome.get());
        } catch(RuntimeException e) {
            try {
                // Only failures reach recovery; if recovery throws, that exception becomes the
                // next future's failure.
                next.setValue(recovery.apply(e));
            } catch(RuntimeException ee) {
                next.setFailure(ee);
            }
        }
    }

    public Pipeline<T> onSuccess(Consumer<T> success) {
        return chain((o, n) -> applySuccess(success, o, n));
    }

    private static <T> void applySuccess(Consumer<T> success, Supplier<T> outcome, ListenableFutureImpl<T> next) {
        try {
            success.accept(outcome.get());
            // If the outcome is a failure, get throws before success is called and the next future
            // fails with the same exception. Otherwise the value is passed on only after success
            // returns.
            next.setFromOutcome(outcome);
        } catch(Exception e) {
            next.setFailure((RuntimeException) e);
        }

    }

    private <O> Pipeline<O> chain(BiConsumer<Supplier<T>, ListenableFutureImpl<O>> chainer) {
        ListenableFutureImpl<O> chained=new ListenableFutureImpl<>();
        future.addListener(o -> applyChain(chainer, chained, o));
        return new Pipeline<>(chained);
    }

    private static <T, O> void applyChain(BiConsumer<Supplier<T>, ListenableFutureImpl<O>> chainer,
                                          ListenableFutureImpl<O> chained, Supplier<T> outcome) {
        chainer.accept(outcome, chained);
    }
}
