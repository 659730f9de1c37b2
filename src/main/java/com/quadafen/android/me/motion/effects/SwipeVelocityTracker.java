/*
 * Measures vertical swipe speed in pixels per second from the raw screen Y and the event times of
 * two events; recordStart must be called before recordEnd.
 */
package com.quadafen.android.me.motion.effects;

import android.view.MotionEvent;

public class SwipeVelocityTracker {
    private float startY, endY;
    private long startTime, endTime;

    /** Record start of gesture */
    public void recordStart(MotionEvent event) {
        startY = event.getRawY();
        startTime = event.getEventTime();
    }

    /** Record end of gesture */
    public float recordEnd(MotionEvent event) {
        endY = event.getRawY();
        endTime = event.getEventTime();
        return computeVelocity();
    }

    //
    // Compute gesture velocity
    //

    private float computeVelocity() {
        // Example: 300 px in 150 ms is 0.15 s, which gives 2000 px/s; an upward swipe is negative.
        // A zero time gives Infinity or NaN under float division.
        float eventTime = endTime - startTime;
        float eventSpace = endY - startY;
        float eventTimeSeconds = eventTime / 1000;
        float res = eventSpace / eventTimeSeconds;
        return res;
    }
}
