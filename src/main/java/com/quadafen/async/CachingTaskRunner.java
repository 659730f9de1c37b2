/*
 * Caches futures from a TaskRunner under caller-chosen job ids, so repeated requests for one id
 * share a single computation. getOrCompute reuses an entry unless it is missing or finished and
 * idle longer than the TTL. cleanup evicts entries whose age since creation exceeds the TTL, which
 * can include entries still running. Both methods lock on the cache map.
 */
package com.quadafen.async;

import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.util2.Adapters;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class CachingTaskRunner implements Cleanable {

    private final Map<Object, CachedFuture<?>> cache = new ConcurrentHashMap<>(10);
    private final TaskRunner executor;
    private final long ttl;

    public CachingTaskRunner(TaskRunner executor, long timeout, TimeUnit units) {
        this.executor = executor;
        // Stored in milliseconds to match the CachedFuture clocks; for example, 2 seconds becomes
        // 2000.
        ttl = TimeUnit.MILLISECONDS.convert(timeout, units);
    }

    public ListenableFuture<Void> submit(Object jobId, Runnable task) {
        return getOrCompute(jobId, Adapters.fromRunnable(task));
    }

    public <T> ListenableFuture<T> getOrCompute(Object jobId, Supplier<T> supplier) {
        synchronized (cache) {
            CachedFuture<T> pt = (CachedFuture<T>) cache.get(jobId);
            ListenableFuture<T> future = pt;
            // A running entry is always reused whatever its age. A finished one is replaced once
            // idle longer than ttl: with ttl 2000, an entry finished 2500 ms ago is resubmitted.
            if (future == null || (pt.isDone() && pt.getIdleTime() > ttl)) {
                future = executor.submit(supplier);
                cache.put(jobId, new CachedFuture<>(future));
            }
            return future;
        }
    }

    @Override
    public void cleanup() {
        // Iterates a copy of the keys, and looks each key up again under the lock, since another
        // thread may have replaced it meanwhile.
        for (Object key : new HashSet<>(cache.keySet())) {
            synchronized (cache) {
                CachedFuture<?> entry = cache.get(key);
                if (entry != null && entry.getAge() > ttl)
                    cache.remove(key);
            }
        }
    }
}
