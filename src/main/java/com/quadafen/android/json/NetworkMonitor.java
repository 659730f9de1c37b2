/*
 * Polls the ConnectivityManager once a second on the given scheduler and exposes the result as a
 * Condition. Each poll updates the cached flag read by isSatisfied and emits on the availability
 * signal only when the flag changes, then schedules itself again. Closing the monitor closes the
 * scheduler.
 */
package com.quadafen.android.json;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Signal;
import com.quadafen.async.Subscribable;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.Condition;

public class NetworkMonitor implements Disposable, Condition {

    public static final int POLL_INTERVAL_MS = 1000;

    private final ConnectivityManager connectivityManager;

    private final ScheduledExecutor scheduler;

    private final Signal<Boolean> availability = new Signal<>();

    private boolean connected;

    public NetworkMonitor(ConnectivityManager connectivityManager, ScheduledExecutor scheduler) {
        this.connectivityManager = connectivityManager;
        this.scheduler = scheduler;

        // The flag starts as true, so the first emission happens only once a poll finds the
        // network down.
        connected = true;
        scheduler.tryScheduleAfter(this.pollTask, POLL_INTERVAL_MS);
    }

    @Override
    public boolean isSatisfied() {
        return connected;
    }

    @Override
    public Subscribable<Boolean> observeSatisfied() {
        return availability;
    }


    // Polls connectivity, emits on changes and reschedules itself
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            boolean connected = activeNetworkInfo != null && activeNetworkInfo.isAvailable();

            // A network that is available but neither connected nor connecting is treated as
            // disconnected.
            connected = connected && activeNetworkInfo.isConnectedOrConnecting();

            // Comparing with the stored flag keeps repeated identical results from emitting again.
            if (NetworkMonitor.this.connected != connected) {
                NetworkMonitor.this.connected = connected;
                availability.emit(NetworkMonitor.this.connected);
            }
            // The task reschedules itself after every poll, changed or not, and this repeats until
            // the scheduler stops accepting work.
            scheduler.tryScheduleAfter(this, POLL_INTERVAL_MS);
        }
    };

    @Override
    public void close() {
        // Closes the scheduler that was passed in.
        scheduler.close();
    }
}
