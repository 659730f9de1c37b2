/*
 * Runnable handed to the GcMonitor thread; run blocks in GcMonitor.pollLoop with the interval,
 * already converted to milliseconds by the GcMonitor constructor, until that loop ends.
 */
package com.quadafen.lifecycle;

final class GcMonitorTask implements Runnable {

    private final GcMonitor monitor;
    private final long interval;

    private GcMonitorTask(GcMonitor monitor, long interval) {
        this.monitor = monitor;
        this.interval = interval;
    }

    public static Runnable of(GcMonitor monitor, long interval) {
        return ofInternal(monitor, interval);
    }

    private static Runnable ofInternal(GcMonitor monitor, long interval) {
        return new GcMonitorTask(monitor, interval);
    }

    @Override
    public void run() {
        monitor.pollLoop(interval);
    }
}
