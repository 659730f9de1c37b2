/*
 * Turns a view's next global layout pass into an RxJava Observable, then builds height readings
 * and height sums on top of it. observeLayout is the base: each subscription registers a one-shot
 * layout listener that emits the view and completes. heightOf maps that emission to the view's
 * height, and the two sum methods zip several heightOf streams so the total is emitted only once
 * every view has been laid out.
 */
package com.quadafen.android.me.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;
import rx.Observable;
import rx.Subscriber;

public class ViewObservables {

    /**
     * The Observable is cold: nothing happens until subscribe, and each subscriber registers its
     * own listener, so two subscribers cause two registrations on the same view.
     */
    public static Observable<View> observeLayout(final View view) {
        return Observable.create(
                new Observable.OnSubscribe<View>() {
                    @Override
                    public void call(final Subscriber<? super View> subscriber) {
                        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                        // A ViewTreeObserver that is no longer alive throws if a listener is added
                        // to it, so this branch emits the view's current state at once instead.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver
                                    .addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // The observer is fetched again rather than reusing
                                                    // viewTreeObserver because the captured one may have
                                                    // stopped being alive by the time layout happens.
                                                    // Removing the listener first keeps the emission to
                                                    // one per subscription, so onCompleted is never
                                                    // followed by another onNext.
                                                    view
                                                            .getViewTreeObserver()
                                                            .removeOnGlobalLayoutListener(this);
                                                    subscriber.onNext(view);
                                                    subscriber.onCompleted();
                                                }
                                            });
                        } else {
                            // observer is no longer alive, report the view right away
                            subscriber.onNext(view);
                            subscriber.onCompleted();
                        }
                    }
                });
    }

    /**
     * The height is read after layout has run, so it reflects the measured size rather than the
     * zero a view reports before its first layout.
     */
    public static Observable<Integer> heightOf(View view) {
        return observeLayout(view)
                .map(new Func1<View, Integer>() {
                    @Override
                    public Integer call(View view) {
                        return view.getHeight();
                    }
                });
    }

    /**
     * zip pairs the first emission of each stream, so the sum appears only after both views have
     * completed a layout pass.
     */
    public static Observable<Integer> sumHeights(View view1, View view2) {
        return Observable.zip(
                heightOf(view1), heightOf(view2),
                new Func2<Integer, Integer, Integer>() {
                    @Override
                    public Integer call(Integer i1, Integer i2) {
                        return i1 + i2;
                    }
                });
    }

    /**
     * The unchecked warning comes from passing a List of typed Observables to the FuncN-based zip,
     * whose combiner receives its values as Object... args.
     */
    @SuppressWarnings("unchecked")
    public static Observable<Integer> sumHeightList(List<View> views) {
        List<Observable<Integer>> observables = new ArrayList<>();
        for (View view : views) {
            observables.add(heightOf(view));
        }
        return Observable.zip(
                observables,
                new FuncN<Integer>() {
                    @Override
                    public Integer call(Object... args) {
                        int result = 0;
                        // Each arg is one view's height, in the same order as the views list. For
                        // example, heights 100, 250 and 30 sum to 380.
                        for (Object Func1 : args) {
                            result += (Integer) Func1;
                        }
                        return result;
                    }
                });
    }

}
