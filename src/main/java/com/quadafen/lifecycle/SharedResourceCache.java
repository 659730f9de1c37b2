/*
 * Shares asynchronously loaded values by key: requests for a key reuse one pending future, and a
 * finished value is then held only through a weak reference, so later requests get it without
 * reloading until it is garbage collected. Both maps have weak keys and every access goes through
 * lock.
 */
package com.quadafen.lifecycle;

import com.quadafen.async.ListenableFuture;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.async.Threads;
import com.quadafen.function.Supplier;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Caches resources loaded asynchronously, keeping weak references to loaded values so they can be reused
 * until they are garbage collected.
 */
public class SharedResourceCache<K, V> implements Disposable {

    private final Object lock = new Object();
    private final Map<K, ListenableFuture<V>> loaded = new WeakHashMap<K, ListenableFuture<V>>();
    private final Map<K, WeakReference<V>> weakValues = new WeakHashMap<K, WeakReference<V>>();
    private final TaskRunner factory;

    public SharedResourceCache(TaskRunner factory) {
        this.factory = factory;
    }

    public SharedResourceCache() {
        this(Tasks.wrap(Threads.directExecutor()));
    }

    public ListenableFuture<V> get(K key, Supplier<V> loader) {
        synchronized (lock) {
            ListenableFuture<V> future = loaded.get(key);
            if (future == null) {
                // A value already cleared by the collector falls through to a fresh load, just
                // like a key never seen.
                if (weakValues.containsKey(key)) {
                    WeakReference<V> ref = weakValues.get(key);
                    V value = ref.get();
                    if (value != null) {
                        return Tasks.completed(value);
                    }
                }
                future = factory.submit(DelegatingSupplier.of(loader));
                loaded.put(key, future);
                // While this future sits in loaded, each get for the key returns it instead of
                // submitting another load.
                future.addListener(DelegateBinder.of(this, key));
            }
            return future;
        }
    }

    final void store(Object key, Supplier<V> supplier) {
        synchronized (lock) {
            loaded.remove(key);
            try {
                // If the supplier throws, nothing is stored and the pending future is already
                // gone, so the next get loads the key again.
                weakValues.put((K) key, new WeakReference<V>(supplier.get()));
            } catch (RuntimeException e) {
                // failure: do not store
            }
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            loaded.clear();
            weakValues.clear();
        }
    }
}
