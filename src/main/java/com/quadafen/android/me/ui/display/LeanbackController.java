/*
 * Switches a view between an immersive full-screen mode and normal system-bar visibility. While in
 * that mode, callers can ask for the system bars to be shown or hidden. enterLeanback installs a
 * listener that pushes each reported visibility into visibilitySubject. It also subscribes to
 * hideSubject with a debounce, so the last show or hide request is applied on the main thread.
 * exitLeanback undoes all of this and clears every flag. The inLeanback flag turns a repeated
 * enter, or an exit without a prior enter, into a logged no-op.
 */
package com.quadafen.android.me.ui.display;

import android.view.View;

import java.util.concurrent.TimeUnit;

import com.quadafen.android.me.subscriptions.Subscriptions;

import timber.log.Timber;
import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class LeanbackController {

    /**
     * Shares its three LAYOUT_ flags with SHOWN_FLAGS, so switching between the two sets changes
     * only the hide and immersive flags, not the layout flags.
     */
    public static final int LEANBACK_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE;

    public static final int SHOWN_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    /**
     * Debounce window in milliseconds for show and hide requests.
     */
    private static final long DELAY_MS = 200;
    /**
     * Zero clears every system UI flag, including the layout ones kept by SHOWN_FLAGS.
     */
    public static final int VISIBLE_FLAGS = 0;

    private final View view;
    private Subscription subscription;
    private boolean inLeanback = false;
    /**
     * A BehaviorSubject replays its latest value, so a late subscriber to getVisibilityObservable
     * gets the last reported visibility, but nothing before the first change.
     */
    private final BehaviorSubject<Boolean> visibilitySubject = BehaviorSubject.create();
    /**
     * A PublishSubject does not replay, so show or hide requests made before enterLeanback
     * subscribes are lost.
     */
    private final PublishSubject<Boolean> hideSubject = PublishSubject.create();

    public LeanbackController(View parent) {
        view = parent;
    }

    public void enterLeanback() {
        Timber.d("startLeanback() called");
        if (inLeanback) {
            Timber.w("Already in leanback mode, no need to call startLeanback() again");
            return;
        }

        inLeanback = true;
        Timber.d("Setting up and going into leanback mode");

        view.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                // The bars count as visible when the bit masked by 4 is clear in the reported
                // flags.
                final boolean visible = (visibility & 4) == 0;
                visibilitySubject.onNext(visible);
            }
        });

        // Only a value that stays unchanged for 200 ms gets through; for example, show followed by
        // hide 100 ms later applies only the hide.
        subscription = hideSubject.asObservable()
                .debounce(DELAY_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SystemUiListener());
        // Flags are set after the listener and subscription exist, so the change this causes is
        // already observed.
        view.setSystemUiVisibility(LEANBACK_FLAGS);
    }

    public void exitLeanback() {
        Timber.d("exitLeanback() called");
        if (!inLeanback) {
            Timber.w("Calling exitLeanback() when not in leanback mode");
            return;
        }

        inLeanback = false;
        Timber.d("Cleaning up and exiting leanback");

        view.setOnSystemUiVisibilityChangeListener(null);
        Subscriptions.unsubscribeAll(subscription);
        view.setSystemUiVisibility(VISIBLE_FLAGS);
    }

    public void hideSystemUi() {
        Timber.d("hideSystemUi() called");
        // False means "bars not visible"; it passes through the debounce before reaching
        // SystemUiListener.
        hideSubject.onNext(false);
    }

    public void showSystemUi() {
        Timber.d("showSystemUI() called");
        hideSubject.onNext(true);
    }

    public Observable<Boolean> getVisibilityObservable() {
        return visibilitySubject.asObservable();
    }

    public boolean isInLeanback() {
        return inLeanback;
    }

    /**
     * Receives the debounced requests on the main thread: true applies SHOWN_FLAGS and false
     * reapplies LEANBACK_FLAGS.
     */
    private class SystemUiListener implements Observer<Boolean> {

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable throwable) {
        }

        @Override
        public void onNext(Boolean visibility) {
            onVisibilityChanged(visibility);
        }

        public void onVisibilityChanged(Boolean visible) {
            if (visible) {
                Timber.d("Showing system ui while in leanback mode");
                view.setSystemUiVisibility(SHOWN_FLAGS);
            } else {
                Timber.d("Hiding system ui");
                view.setSystemUiVisibility(LEANBACK_FLAGS);
            }
        }
    }
}
