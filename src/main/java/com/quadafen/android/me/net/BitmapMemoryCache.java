/*
 * Serves Volley's ImageLoader as its in-memory image cache, keeping bitmaps by URL in a
 * BitmapLruCache whose budget is fixed once at construction. The budget is the device's per-app
 * memory class scaled by a fraction, which falls back to 0.1 with a warning when the given value
 * lies outside 0 to 1. Reads and writes both lock on the cache object.
 */
package com.quadafen.android.me.net;

import timber.log.Timber;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.google.common.collect.Range;

/**
 * An in-memory bitmap cache implementation.
 * Size of memory cache is a fraction of
 * {@link ActivityManager#getMemoryClass}, by default
 * {@link BitmapMemoryCache#DEFAULT_MEMORY_FRACTION}
 */
public class BitmapMemoryCache implements ImageLoader.ImageCache {
    /**
     * Closed range, so 0 and 1 themselves pass; NaN fails contains because Float ordering places
     * it above 1.
     */
    private static final Range<Float> VALID_FRACTION_RANGE = Range.closed(0f, 1f);

    /**
     * Bytes per megabyte
     */
    private static final int BYTES_PER_MB = 1000000;

    /**
     * Default memory fraction that is allowed for cache
     */
    private static final float DEFAULT_MEMORY_FRACTION = 0.1f;

    private final ActivityManager activityManager;
    private final float memoryFraction;
    private final LruCache<String, Bitmap> cache;

    public BitmapMemoryCache(Context ctx, float memoryFraction) {
        this((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE), memoryFraction);
    }

    public BitmapMemoryCache(ActivityManager activityManager, float memoryFraction) {
        this.activityManager = activityManager;
        if (isValidFraction(memoryFraction)) {
            this.memoryFraction = memoryFraction;
        } else {
            Timber.w("Illegal memory fraction: " + memoryFraction + ". Default: "
                        + BitmapMemoryCache.DEFAULT_MEMORY_FRACTION);
            this.memoryFraction = BitmapMemoryCache.DEFAULT_MEMORY_FRACTION;
        }
        // Must follow the memoryFraction assignment, since computeCacheSize reads that field.
        this.cache = new BitmapLruCache(computeCacheSize());
    }

    @Override
    public Bitmap getBitmap(String url) {
        // Both accessors take the cache's monitor, so a get never interleaves with a put on this
        // object.
        synchronized (cache) {
            return cache.get(url);
        }
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        synchronized (cache) {
            cache.put(url, bitmap);
        }
    }

    public static boolean isValidFraction(float memoryFraction) {
        return VALID_FRACTION_RANGE.contains(memoryFraction);
    }

    /**
     * @return memory class in bytes * the memory fraction
     */
    private int computeCacheSize() {
        // Example: a memory class of 64 and fraction 0.1 give 1,000,000 × 64 × 0.1 = 6,400,000,
        // the maximum passed to the LRU, which the log labels bytes.
        int memoryClass = activityManager.getMemoryClass();

        int size = (int) (BitmapMemoryCache.BYTES_PER_MB * memoryClass * this.memoryFraction);
        Timber.d("memoryClass: " + memoryClass + " Mb, lru cache size: " + size + " b");
        return size;
    }

    /**
     * Returns the summed weights of the entries as BitmapLruCache.sizeOf reports them, not an
     * entry count.
     */
    protected int getSize() {
        return this.cache.size();
    }
}
