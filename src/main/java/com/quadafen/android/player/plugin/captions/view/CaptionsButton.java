/*
 * Mirrors captions controller events onto an ImageView's drawable state. Each event switches one
 * CaptionPlugin state flag on or off in a set, and the full set is then reapplied to the image.
 * Every change from a listener callback goes to the executor through tryExecute rather than being
 * applied on the calling thread. The constructor first queues a reset to an empty state.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.quadafen.android.player.plugin.captions.CaptionPlugin;
import com.quadafen.android.player.plugin.captions.CaptionsController;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.util2.IntArrays;

import java.util.HashSet;
import java.util.Set;

public class CaptionsButton extends CaptionsController.ListenerAdapter {

    @NonNull
    private final ImageView imageView;

    @NonNull
    private final ScheduledExecutor executor;

    /**
     * The flags currently on; being a Set, turning a flag on twice keeps a single entry.
     */
    @NonNull
    private final Set<Integer> states;

    public CaptionsButton(ImageView imageView, ScheduledExecutor executor) {
        this.imageView = imageView;
        this.executor = executor;
        this.states = new HashSet<>();
        executor.tryExecute(() -> clearState(imageView));
    }

    private static void clearState(ImageView imageView) {
        // merge=true combines these flags with the view's own drawable state instead of replacing
        // it.
        imageView.setImageState(new int[] {}, true);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (visible)
            setStateOn(CaptionPlugin.STATE_SUPPORTED);
        else
            setStateOff(CaptionPlugin.STATE_SUPPORTED);
    }

    @Override
    public void onStatusChanged(CaptionsController.AvailabilityStatus availabilityStatus) {
        // AVAILABLE and BROKEN exclude each other: at most one of the two flags is on, and any
        // other status turns both off.
        if (availabilityStatus == CaptionsController.AvailabilityStatus.AVAILABLE)
            setStateOn(CaptionPlugin.STATE_AVAILABLE);
        else
            setStateOff(CaptionPlugin.STATE_AVAILABLE);

        if (availabilityStatus == CaptionsController.AvailabilityStatus.BROKEN)
            setStateOn(CaptionPlugin.STATE_BROKEN);
        else
            setStateOff(CaptionPlugin.STATE_BROKEN);
    }

    @Override
    public void onAvailabilityChanged(boolean visible) {
        if (visible)
            setStateOn(CaptionPlugin.STATE_ENABLED);
        else
            setStateOff(CaptionPlugin.STATE_ENABLED);
    }

    private void setStateOn(int state) {
        executor.tryExecute(() -> addState(state));
    }

    /**
     * Called directly, this skips the executor; the whole set is reapplied each time, not just the
     * new flag.
     */
    final void addState(int state) {
        states.add(state);
        imageView.setImageState(IntArrays.toIntArray(states), true);
    }

    private void setStateOff(int state) {
        executor.tryExecute(() -> removeState(state));
    }

    final void removeState(int state) {
        states.remove(state);
        imageView.setImageState(IntArrays.toIntArray(states), true);
    }
}
