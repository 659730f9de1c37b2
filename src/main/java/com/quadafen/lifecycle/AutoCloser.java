package com.quadafen.lifecycle;

import com.quadafen.function.Consumer;
import com.quadafen.function.ThrowingRunnable;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Utils2;

import java.io.Closeable;
import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Tracks {@code Closeable} objects and closes them when this object is also closed. Useful for many kinds of
 * lifecycles (global, view controller, etc.)
 */
public class AutoCloser implements Disposable, Cleanable {
    /**
     * Handle to a registered Closeable.
     */
    public interface Handle<T> {
    	 T get();
    }

    private final String tag = Utils2.describe(this);

    /**
     * Keys are phantom references to handles returned by register; the values are the objects
     * closed once those handles are collected.
     */
    private final Map<Reference<?>, Closeable> closeables;
    private final ReferenceQueue<? super Object> refQueue;

    private boolean closed;

    public AutoCloser() {
        this.closeables = Collections.synchronizedMap(new HashMap<Reference<?>, Closeable>());
        this.refQueue = new ReferenceQueue<Object>();
    }

    @Override
    public void cleanup() {
        // nothing to do once closed
        if (!closed) {
            // Drains the whole queue on each call.
            while (true) {
                // get next reference to close
                Reference<?> ref = refQueue.poll();

                // null reference: queue drained
                if (ref == null) {
                    return;
                }

                // close the object reference(s)
                Closeable closeable = closeables.remove(ref);
                closeNow(closeable);
            }
        }
    }

    final void onCloseError(Closeable c, Exception e) {
        Log2.e(tag, "Failed to autoclose " + c, e);
    }

    private void closeNow(Closeable closeable) {
    	ThrowingRunnable task = CloseTask.of(closeable);
    	// CloseErrorHandler passes any failure to onCloseError, which logs it under this object's
    	// tag.
    	Consumer handler = CloseErrorHandler.of(this, closeable);
		Functions.runOrHandle(task, handler);
    }

    /**
     * Registers a Closeable resource, which will be closed when this object is closed.
     * 
     * @param closeable
     *            the closeable object being protected.
     * @return a handle to the closeable; once the handle is garbage collected, the closeable is closed on the
     *         next cleanup.
     */
    public <T extends Closeable> Handle<T> register(T closeable) {
        // After close(), the object is closed at once, and the returned handle is not tracked.
        synchronized (closeables) {
        if (closed) {
            Log2.w(tag, "Closing " + closeable + " immediately", new RuntimeException("Already closed"));
            closeNow(closeable);
            return CloseableValue.of(closeable);
        } else {
        	Handle<T> ref = CloseableValueSupplier.of(closeable);
        	// The handle is tracked, not the closeable, which the map keeps strongly reachable;
        	// callers must hold the handle for as long as the resource should stay open.
        	PhantomReference<Handle<T>> oref = new PhantomReference<>(ref, (ReferenceQueue<? super Handle<T>>) refQueue);
            closeables.put(oref, closeable);
            return ref;
        }
        }
    }
    
    static Closeable unwrapWeak(Closeable closeable) {
    	return closeable;
    }
    
    static Closeable unwrapStrong(Closeable closeable) {
    	return closeable;
    }

    @Override
    public void close() {
        // Set first, so a register() call made afterwards closes its object immediately.
        synchronized (closeables) {
        this.closed = true; // stop allowing enqueue.
        for (Map.Entry<Reference<?>, Closeable> e : closeables.entrySet()) {
            closeNow(e.getValue());
        }
        // Once closed, cleanup() does nothing, so collected handles are not looked up again.
        closeables.clear();
        }
    }
}
