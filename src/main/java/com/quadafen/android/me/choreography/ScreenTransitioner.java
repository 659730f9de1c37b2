package com.quadafen.android.me.choreography;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.me.motion.effects.Direction;
import com.quadafen.android.me.motion.effects.TransitionHost;

import timber.log.Timber;
import flow.Flow;
import flow.Layouts;
import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public class ScreenTransitioner<S extends Blueprint> {

    private final ViewGroup container;
    private final Context context;

    public ScreenTransitioner(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    /**
     * Public method that performs a transition from old screen to the new screen.
     * Provides hooks to run custom code before and after the transition.
     */
    public void showScreen(final S newScreen, final Flow.Direction direction) {
        Timber.i("Show screen");
        onBeforeShow();
        MortarScope scope = Mortar.getScope(context);
        final View screenToHide = container.getChildAt(0);
        updateContext(screenToHide, scope, newScreen);
        runTransition(screenToHide, Layouts.createView(buildContext(scope, newScreen), newScreen), newScreen, direction);
    }

    /**
     * Hook for subclass to override and run code before a transition starts.
     */
    public void onBeforeShow() { }

    /**
     * Hook for subclass to override and run code right after a transition has completed.
     */
    public void onAfterShow(Flow.Direction direction) { }

    /**
     * Executes the transition to the new screen.
     */
    private void runTransition(final View from, final View to, final S screen, final Flow.Direction direction) {

        if (from instanceof TransitionHost) {

            TransitionHost transitionHost = (TransitionHost)from;
            transitionHost.setOnTransitionListener(new TransitionHost.OnTransitionListener() {
                @Override
                public void onComplete() {
                    removeScreenView(from);
                    addScreenView(to, screen, direction);

                    onAfterShow(direction);
                }
            });
            if (direction == Flow.Direction.BACKWARD) {
                transitionHost.transitionTo(Direction.BACK_OUT);
            } else {
                transitionHost.transitionTo(Direction.OUT);
            }

        } else {
            // Fallback to non-transitional approach.
            removeScreenView(from);
            addScreenView(to, screen, direction);

            onAfterShow(direction);
        }
    }

    /**
     * Adds the screen's View and starts its incoming transition.
     */
    private void addScreenView(final View v, S screen, Flow.Direction direction) {
        container.addView(v);
        if (v instanceof TransitionHost) {
            TransitionHost host = (TransitionHost)v;
            if (direction == Flow.Direction.BACKWARD) {
                host.transitionTo(Direction.BACK_IN);
            } else {
                host.transitionTo(Direction.IN);
            }
        }
    }

    /**
     * Removes the screen's View.
     */
    private void removeScreenView(View v) {
        if (v != null) {
            container.removeView(v);
        }
    }

    /*
     * Destroys the outgoing view's scope when it does not belong to the new screen.
     */
    private void updateContext(View outgoingView, MortarScope currentScope, S newScreen) {
        if (outgoingView != null) {
            MortarScope outgoingScope = Mortar.getScope(outgoingView.getContext());
            if (!outgoingScope.getName().equals(newScreen.getMortarScopeName())) {
                currentScope.destroyChild(outgoingScope);
            }
        }
    }

    /**
     * Build a Context based on the MortarScope.
     */
    private Context buildContext(MortarScope scope, S newScreen) {
        return scope.requireChild(newScreen).createContext(context);
    }
}
