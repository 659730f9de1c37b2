/*
 * Rewrites Flow's backstack through its builder and hands the result back to Flow. It goes forward
 * when swapping the top screen and backward when resetting.
 */
package com.quadafen.android.me.choreography;

import flow.Backstack;
import flow.Flow;

/**
 * Edits Flow's backstack: replaces its top, or clears it down to its root.
 */
public class FlowStackEditor {
    private final Flow flow;

    public FlowStackEditor(Flow flow) {
        this.flow = flow;
    }

    public void replaceCurrent(Object screen) {
        Backstack.Builder builder = flow.getBackstack().buildUpon();
        builder.pop();
        flow.forward(builder.push(screen).build());
    }

    public void reset() {
        Backstack backstack = flow.getBackstack();
        Object root = null;
        // Keeps the screen of the last entry the iteration yields, which is the one reset pushes
        // back as the sole entry.
        for (Backstack.Entry entry : backstack) {
            root = entry.getScreen();
        }
        flow.backward(backstack.buildUpon().clear().push(root).build());
    }
}
