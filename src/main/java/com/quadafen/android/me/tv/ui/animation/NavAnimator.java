/*
 * Runs one 0-to-1 float ValueAnimator per start() call and fans its start, update and end events
 * out to a shared list of NavAnimationListeners, so several listeners can move views in step.
 * Listeners should be added before start(); the list is read at each event, and each start()
 * builds a fresh animator that reaches every listener registered so far.
 */
package com.quadafen.android.me.tv.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public class NavAnimator {

    /**
     * Default run length in milliseconds, used by the no-argument constructor.
     */
    private static int DEFAULT_DURATION = 200;

    private int duration;
    private List<NavAnimationListener> listeners = new ArrayList<NavAnimationListener>();

    public NavAnimator() {
        this.duration = DEFAULT_DURATION;
    }

    public NavAnimator(int duration) {
        this.duration = duration;
    }

    public void start() {
        // Listeners scale their own offsets by this fraction, e.g. at 0.5 a 40px offset is applied
        // as 20px.
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                for (NavAnimationListener listener : listeners) {
                    listener.onAnimationUpdate(animation);
                }
            }
        });
        // The adapter lets only start and end be overridden; cancel and repeat events are not
        // forwarded to listeners.
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                for (NavAnimationListener listener : listeners) {
                    listener.onAnimationStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (NavAnimationListener listener : listeners) {
                    listener.onAnimationEnd(animation);
                }
            }
        });

        // ValueAnimator.start needs a thread with a Looper, normally the UI thread, because it
        // schedules frame callbacks there.
        anim.start();

    }

    public void addListener(NavAnimationListener listener) {
        listeners.add(listener);
    }

    /**
     * Appends in order; a listener added twice receives every event twice.
     */
    public void addListeners(List<NavAnimationListener> listeners) {
        this.listeners.addAll(listeners);
    }
}
