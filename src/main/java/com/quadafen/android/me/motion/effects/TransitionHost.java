/*
 * Contract for an object that runs a transition in a given Direction and reports onComplete to a
 * listener.
 */
package com.quadafen.android.me.motion.effects;

public interface TransitionHost {

    void transitionTo(Direction direction);

    void setOnTransitionListener(OnTransitionListener onTransitionListener);

    interface OnTransitionListener {
        void onComplete();
    }

}
