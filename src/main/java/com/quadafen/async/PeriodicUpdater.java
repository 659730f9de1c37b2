/*
 * Calls cleanup on a set of Cleanable items at a fixed period through a ScheduledExecutor. start
 * runs the first pass on the calling thread, and each pass reschedules itself while running is
 * true. stop only clears the flag, so the next pass ends the loop. loopActive, guarded by the
 * updateTask monitor, marks a pending pass, so a quick stop and start reuses it instead of
 * starting a second loop.
 */
package com.quadafen.async;

import com.quadafen.lifecycle.Cleanable;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PeriodicUpdater implements Service2 {
    private final String description=Utils2.describe(this);
    private final Set<Cleanable> items=new HashSet<>();
    private final long periodMillis;
    private final ScheduledExecutor scheduler;
    private volatile boolean running;
    /** True while a pass is running or scheduled; guarded by updateTask. */
    private boolean loopActive;

    private final Runnable updateTask=new Runnable() {
        @Override
        public void run() {
            synchronized(updateTask) {
                if(!running) {
                    loopActive=false;
                    return;
                }
            }

            try {
                Set<Cleanable> item_copies;
                synchronized(items) {
                    // Items are copied under their lock so cleanup runs without it, and adds or
                    // removes from other threads cannot disturb the iteration.
                    item_copies=new HashSet<>(items);
                }
                for(Cleanable i : item_copies) {
                    try {
                        i.cleanup();
                    } catch(RuntimeException t) {
                        // A failing item is logged and skipped; the others are still cleaned.
                        Log2.w(description, String.format("update() for %s failed", i.toString()), t);
                    }
                }
            } finally {
                // The finally block reschedules even when a pass throws. If the updater was
                // stopped meanwhile, it clears loopActive so a later start begins a fresh loop.
                synchronized(updateTask) {
                    if(running) {
                        scheduler.tryScheduleAfter(updateTask, periodMillis);
                    } else {
                        loopActive=false;
                    }
                }
            }
        }

    };

    @Override
    public void unbind(Cleanable i) {
        removeItem((Cleanable) i);
    }

    @Override
    public void bind(Cleanable i) {
        addItem((Cleanable) i);
    }

    public PeriodicUpdater(ScheduledExecutor scheduler, long update_period, TimeUnit unit) {

        this.scheduler=scheduler;
        // Converted once to milliseconds and truncated: 2 seconds gives 2000, and anything under a
        // millisecond gives 0.
        this.periodMillis=TimeUnit.MILLISECONDS.convert(update_period, unit);

    }

    @Override
    public void start() {
        if(!running) {
            synchronized(updateTask) {
                this.running=true;
                if(loopActive) {
                    // A pass is still pending; it continues the loop.
                    return;
                }
                loopActive=true;
            }
            // Otherwise the first pass runs synchronously on the calling thread.
            updateTask.run();
        }
    }

    @Override
    public void stop() {

        this.running=false;
    }

    public void addItem(Cleanable item) {
        synchronized(items) {
            items.add(item);
        }
    }

    public void removeItem(Cleanable item) {
        synchronized(items) {
            items.remove(item);
        }
    }

    @Override
    public void close() {
        synchronized(items) {
            items.clear();
        }
    }

    @Override
    public String toString() {
        return description;
    }
}
