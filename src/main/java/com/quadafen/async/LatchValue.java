/*
 * Holds a fixed value that is released to subscribers once countDown has been called count times;
 * a count of 0 releases it at once. Subscribers that arrive earlier are queued and drained when
 * the latch reaches zero; later ones receive the value immediately.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CountDownLatch;

public class LatchValue<T> implements Subscribable<T> {

    private final ConcurrentLinkedQueue<Consumer<T>> listeners = new ConcurrentLinkedQueue<>();
    private final CountDownLatch latch;
    private final T value;

    public LatchValue(int count, T value) {
        this.value = value;
        this.latch = new CountDownLatch(count);
    }

    public void countDown() {
        // Further calls after release return early, so the queue is drained only by the call that
        // reached zero or by subscribe.
        if (latch.getCount() == 0)
            return;
        latch.countDown();

        if (latch.getCount() == 0)
            drain();
    }

    @Override
    public Subscribable<T> subscribe(Consumer<T> listener) {
        if (latch.getCount() == 0)
            listener.accept(value);
        else {
            listeners.add(listener);
            // Rechecks after queueing. If the latch reached zero between the first check and the
            // add, the drain in countDown may have missed this listener, so it is drained here.
            if (latch.getCount() == 0)
                drain();
        }
        return this;
    }

    private void drain() {
        Consumer<T> next;
        while ((next = listeners.poll()) != null)
            next.accept(value);
    }

}
