package com.quadafen.android.me.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import rx.d.o;
import rx.d.p;
import rx.d.x;
import rx.d_2;
import rx.j_2;

public class ViewObservables {

    /**
     * Reports the view to the subscriber after its next global layout pass, so size getters return
     * laid-out values rather than 0.
     */
    public static d_2<View> observeLayout(final View view) {
        return d_2.a(
                new d_2.a_2<View>() {
                    @Override
                    public void call(final j_2<? super View> subscriber) {
                        final ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
                        // Adding a listener to a dead ViewTreeObserver throws
                        // IllegalStateException, hence the liveness check.
                        if (viewTreeObserver.isAlive()) {
                            viewTreeObserver
                                    .addOnGlobalLayoutListener(
                                            new ViewTreeObserver.OnGlobalLayoutListener() {
                                                @Override
                                                public void onGlobalLayout() {
                                                    // The observer is looked up again because the one
                                                    // captured at subscribe time may have been replaced.
                                                    // The listener removes itself, so each subscription
                                                    // reacts to one layout pass only.
                                                    view
                                                            .getViewTreeObserver()
                                                            .removeOnGlobalLayoutListener(this);
                                                    subscriber.a_(view);
                                                    subscriber.s_();
                                                }
                                            });
                        } else {
                            // observer is no longer alive, report the view right away
                            subscriber.a_(view);
                            subscriber.s_();
                        }
                    }
                });
    }

    /**
     * Height in pixels, read only after layout.
     */
    public static d_2<Integer> heightOf(View view) {
        return observeLayout(view)
                .r(new o<View, Integer>() {
                    @Override
                    public Integer call(View view) {
                        return view.getHeight();
                    }
                });
    }

    public static d_2<Integer> sumHeights(View view1, View view2) {
        return d_2.a(
                heightOf(view1), heightOf(view2),
                new p<Integer, Integer, Integer>() {
                    @Override
                    public Integer a(Integer i1, Integer i2) {
                        return i1 + i2;
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public static d_2<Integer> sumHeightList(List<View> views) {
        List<d_2<Integer>> observables = new ArrayList<>();
        for (View view : views) {
            observables.add(heightOf(view));
        }
        // Heights arrive in args in list order and are cast to Integer and summed, e.g. 120, 48
        // and 300 give 468.
        return d_2.a(
                observables,
                new x<Integer>() {
                    @Override
                    public Integer b(Object... args) {
                        int result = 0;
                        for (Object o : args) {
                            result += (Integer) o;
                        }
                        return result;
                    }
                });
    }

}
