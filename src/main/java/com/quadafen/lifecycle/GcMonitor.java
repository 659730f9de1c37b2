package com.quadafen.lifecycle;

import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * GC monitor tracks a collection of object references, which will be logged when GC'd.
 */
public class GcMonitor implements Disposable {

    private final String tag = Utils2.describe(this);

    private final Map<PhantomReference, String> refs = Collections.synchronizedMap(new HashMap<PhantomReference, String>());
    private final ReferenceQueue refQueue;

    private volatile boolean running = true; // cleared by close() to stop the polling thread

    private final Thread thread;

    /**
     * Starts a new GC monitor thread to collect and report on "gc"ed objects in your program's runtime.
     * 
     * @param intervalLength
     *            polling interval length.
     * @param unit
     *            unit of measurement.
     */
    public GcMonitor(long intervalLength, TimeUnit unit) {
        this.refQueue = new ReferenceQueue<Object>();
        long intervalMillis = unit.toMillis(intervalLength);
        // The thread is named after the monitor's tag and starts immediately.
        this.thread = new Thread(GcMonitorTask.of(this, intervalMillis), tag);
        this.thread.start();
    }

    public GcMonitor() {
        // The default polls every 500 ms.
        this(500, TimeUnit.MILLISECONDS);
    }

    final void pollLoop(long intervalMillis) {
        // At most one reference is handled per interval: at 500 ms, ten collected objects take
        // about 5 s to be logged.
        while (running) {
            Reference<?> r = refQueue.poll();
            if (r != null) {
                // Removing the entry means each name is logged once.
                String value = refs.remove(r);
                if (value != null) {
                    Log2.v(tag, "Object garbage collected: " + value);
                }
            }
            try {
                Thread.sleep(intervalMillis);
            } catch (InterruptedException e) {
                break; // interruptedException: done
            }
        }
    }

    /**
     * Starts monitoring the specified object; its collection is logged under the given name.
     * 
     * @param object
     *            the object to be tracked.
     * @param name
     *            the name of the object.
     * @return a reference to the object.
     */
    public <T> PhantomReference<T> track(T object, String name) {
        // refs keeps the reference reachable, so the caller need not hold it for the collection to
        // be logged.
        PhantomReference<T> ref = new PhantomReference<T>(object, refQueue);
        refs.put(ref, name);
        Log2.v(tag, "Started monitoring GC on " + object);
        return ref;
    }

    @Override
    public void close() {
        // The loop stops only at its next check, which can be up to one interval later.
        running = false;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (running) {
            thread.interrupt();
        }
    }
}
