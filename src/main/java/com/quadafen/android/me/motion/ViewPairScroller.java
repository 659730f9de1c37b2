/*
 * Moves two views vertically as a pair. The first view is clamped between 0 and minus its own
 * height, and the second is kept directly below it at the first view's height. Heights arrive
 * through ViewObservables subscriptions made in the constructor. Until the first height arrives,
 * offset is 0, so scrollBy and reset move only the first view.
 */
package com.quadafen.android.me.motion;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.quadafen.android.me.ui.ViewObservables;
import rx.functions.Action1;

public class ViewPairScroller {
    private final View firstView;
    private final View secondView;
    private int offset;
    /**
     * Updated with the second view's height; no method here reads it.
     */
    private int secondOffset;

    public ViewPairScroller(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
        observeFirstView();
        observeSecondView();
    }

    /**
     * Example: offset 200, current Y -50 and delta -300 give destination -350, which is below -200
     * and so is clamped to -200; the second view then lands at 0.
     */
    public void scrollBy(int delta) {
        float destination = firstView.getY() + delta;
        float newY;
        float maxOffset = -(offset);
        if(destination > 0) {
            newY = 0;
        } else if(destination < maxOffset) {
            newY = maxOffset;
        } else {
            newY = destination;
        }
        firstView.setY(newY);
        if(offset != 0) {
            secondView.setY(newY + offset);
        }
    };

    public void reset() {
        firstView.setY(0);
        if(offset != 0) {
            secondView.setY(offset);
        }
    }

    public List<View> getViews() {
        List<View> views = new ArrayList<>();
        views.add(firstView);
        views.add(secondView);
        return views;
    }

    public float getY() {
        return firstView.getY();
    }

    private void observeFirstView() {
        ViewObservables.heightOf(firstView).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer height) {
                // Each new height re-pins the second view under the first at its current position,
                // so a change in the first view's size keeps the pair joined.
                ViewPairScroller.this.offset = height;
                secondView.setY(firstView.getY() + ViewPairScroller.this.offset);
            }
        });
    }

    private void observeSecondView() {
        ViewObservables.heightOf(secondView).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer height) {
                ViewPairScroller.this.secondOffset = height;
            }
        });
    }
}
