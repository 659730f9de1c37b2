/*
 * Listener attached to each future in Tasks.invokeAll. It hands the completion supplier to
 * Tasks.runAndRecord, which reads it, adds any RuntimeException to the shared failure list and
 * counts the shared latch down.
 */
package com.quadafen.async;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import java.util.List;
import java.util.concurrent.CountDownLatch;

final class LatchedCallback implements Consumer {
    private final List failures;
    private final CountDownLatch latch;

    private LatchedCallback(List failures, CountDownLatch latch) {
        this.failures = failures;
        this.latch = latch;
    }

    public static Consumer of(List failures, CountDownLatch latch) {
        return new LatchedCallback(failures, latch);
    }

    @Override
    public void accept(Object value) {
        Tasks.runAndRecord(this.failures, this.latch, (Supplier) value);
    }
}
