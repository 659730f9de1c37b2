/*
 * Receives NavAnimator's start, per-frame update and end events for each run.
 */
package com.quadafen.android.me.tv.ui.animation;

import android.animation.Animator;
import android.animation.ValueAnimator;

public interface NavAnimationListener {

    void onAnimationStart(Animator animator);

    void onAnimationUpdate(ValueAnimator animation);

    void onAnimationEnd(Animator animator);

}
