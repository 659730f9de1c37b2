/*
 * Holds one value in an AtomicReference and lets threads block until it meets a predicate. Each
 * write goes through getAndSet or compareAndSet, which synchronize on the reference itself and
 * call notifyAll, so a thread waiting in awaitCondition re-tests its predicate after each change.
 */
package com.quadafen.async;

import com.quadafen.function.Predicate;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A Variable backed by an AtomicReference that can be waited on until its value meets a condition.
 */
public class AtomicVariable<T> implements Variable<T> {

    private final AtomicReference<T> value;

    public AtomicVariable(T initial_value) {
        this.value = new AtomicReference<>(initial_value);
    }

    /**
     * Sets the value and wakes up all threads waiting on it.
     */
    @Override
    public void set(T new_value) {
        getAndSet(new_value);
    }

    @Override
    public T getAndSet(T new_value) {
        // Writing under the same monitor the waiters hold means no change can land between a
        // waiter's test and its wait, so no notification is lost.
        synchronized(value) {
            T old_value=value.getAndSet(new_value);
            value.notifyAll();
            return old_value;
        }

    }

    @Override
    public boolean compareAndSet(T old_value, T new_value) {
        synchronized(value) {
            boolean set=value.compareAndSet(old_value, new_value);
            if(set) {
                value.notifyAll();
            }
            return set;
        }
    }

    @Override
    public T get() {
        return value.get();
    }

    static boolean valuesEqual(Object lhs, Object rhs) {
        return (rhs==null && lhs==null) || (rhs!=null && rhs.equals(lhs));
    }

    @Override
    public void awaitValue(T expected) throws UncheckedException {
        awaitCondition(current -> valuesEqual(expected, current));
    }

    @Override
    public void awaitCondition(Predicate<T> condition) throws UncheckedException {
        synchronized(value) {
            // The loop re-tests after every wake-up, so spurious wake-ups and changes that don't
            // satisfy the condition go back to waiting; an interrupt ends the wait as an
            // UncheckedException.
            while(!condition.test(value.get())) {
                try {
                    value.wait();
                } catch(InterruptedException e) {
                    throw Threads.toUnchecked(e);
                }
            }
        }
    }
}
