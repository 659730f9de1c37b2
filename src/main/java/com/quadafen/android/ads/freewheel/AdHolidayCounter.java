/*
 * Keeps a millisecond countdown of remaining ad-free time in memory and can mirror it to a cache
 * file as one serialized long. The constructor reads a positive stored value back. Every change
 * (reduce, set, reset) and close calls save, which submits a CounterSaveRunnable under the key
 * "save" to a CachingTaskRunner built with a 100 ms setting. That runnable later calls write,
 * which reads the counter field when it runs, not when the save was submitted.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.async.CachingTaskRunner;
import com.quadafen.async.TaskRunner;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Tracks the remaining ad holiday time in milliseconds. Writing it to the cache file
 * is deferred through a caching task runner.
 */
public class AdHolidayCounter implements Disposable {
    private final String tag = Utils2.describe(this);

    /**
     * Remaining time in milliseconds; reduce clamps it at zero, and hasRemaining is true only
     * while it is above zero.
     */
    private long counter;

    /**
     * When null, load and write both return at once, so the counter lives only in memory, as with
     * the one-argument constructor.
     */
    @Nullable
    private final File cacheFile;
    @Release
    private final CachingTaskRunner saveTask;

    public AdHolidayCounter(@Nullable final File cacheFile, @Release @NonNull final TaskRunner taskRunner) {
        this.cacheFile = cacheFile;
        saveTask = new CachingTaskRunner(taskRunner, 100L, TimeUnit.MILLISECONDS);
        // Must come after cacheFile and saveTask are assigned, because a stored positive value
        // goes through set, which calls save and needs saveTask.
        load();
    }

    public AdHolidayCounter(@NonNull final TaskRunner taskRunner) {
        this(null, taskRunner);
    }

    public void reduce(final long time) {
        // Example: counter 3000, reduce(5000) gives max(0, -2000) = 0, which then triggers the
        // reset below.
        counter = Math.max(0, counter - time);
        Log2.v(tag, String.format("Adjusted counter to %dms", counter));
        save();

        // auto-reset at 0
        if (counter == 0) {
            reset();
        }
    }

    public boolean hasRemaining() {
        return counter > 0;
    }

    public void set(final long time, final TimeUnit timeUnit) {
        // Example: set(2, TimeUnit.MINUTES) stores 120000.
        counter = timeUnit.toMillis(time);
        save();
    }

    public void reset() {
        counter = 0;
        save();
    }

    public long getCount(@NonNull final TimeUnit timeUnit) {
        // The conversion truncates, so 90000 ms read in MINUTES returns 1.
        return timeUnit.convert(counter, TimeUnit.MILLISECONDS);
    }

    public void save() {
        saveTask.submit("save", CounterSaveRunnable.of(this));
    }

    private void load() {
        if (cacheFile == null || !cacheFile.isFile()) {
            return;
        }

        try {
            final FileInputStream fileStream = new FileInputStream(cacheFile);
            final ObjectInputStream inputStream;
            try {
                inputStream = new ObjectInputStream(fileStream);
            }
            catch (final IOException e) {
                // If reading the stream header fails, no ObjectInputStream exists to close, so the
                // raw file stream is closed here before the exception goes to the outer catch.
                fileStream.close();
                throw e;
            }
            final long storedCount;
            try {
                storedCount = inputStream.readLong();
            }
            finally {
                inputStream.close();
            }
            // Zero or negative stored values leave the counter at 0; a positive one is applied
            // through set, which also schedules a rewrite.
            if (storedCount > 0) {
                set(storedCount, TimeUnit.MILLISECONDS);
            }
        }
        catch (final IOException e) {
            // Any read failure, including a file too short to hold a long, is only logged and the
            // counter stays 0.
            Log2.e(tag, "Failed to read AdHolidayCounter cache file", e);
        }
    }

    /**
     * Package-private so CounterSaveRunnable can call it; it overwrites the whole file, and
     * failures are only logged.
     */
    final void write() {
        if (cacheFile == null) {
            return;
        }

        try {
            final ObjectOutputStream outputStream = new ObjectOutputStream(new FileOutputStream(cacheFile));
            try {
                outputStream.writeLong(counter);
            }
            finally {
                outputStream.close();
            }
        }
        catch (final IOException e) {
            Log2.e(tag, "Failed to write AdHolidayCounter cache file", e);
        }
    }

    @Override
    public void close() {
        // Does not write at once; it only schedules one more save through the task runner.
        save();
    }
}
