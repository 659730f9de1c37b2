/*
 * Declares the ad plugin contract. An implementation can be enabled or disabled and paused, and it
 * exposes an optional FreewheelAdSlot. It extends Delegator over AdListener, the callback
 * interface for slot, ad instance, overlay, playhead and clickthrough events. AdListenerAdapter
 * gives every AdListener callback an empty body.
 */
package com.quadafen.android.ads;

import com.quadafen.android.ads.freewheel.FreewheelAdSlot;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.player.time.TimePosition;

import java.net.URI;
import java.util.NavigableMap;

import tv.freewheel.a.b.b_2;

/**
 * Ad plugin.
 */
public interface AdManager extends Delegator<AdManager.AdListener> {
    void setEnabled(boolean enabled);

    boolean isEnabled();

    /** Get ad slots. */
    Optional<FreewheelAdSlot> getSlots();

    void setPaused(boolean paused);

    /**
     * Slot callbacks receive the FreewheelAdSlot concerned; instance callbacks also receive the
     * b_2 ad instance inside that slot.
     */
    interface AdListener {
        /**
         * Slots arrive keyed by TimePosition in a NavigableMap, so they are ordered by position
         * and a listener can find the slot nearest a time with floorEntry or ceilingEntry.
         */
        void slotsLoaded(NavigableMap<TimePosition, FreewheelAdSlot> slots);

        void slotStarted(FreewheelAdSlot slot);

        void slotEnded(FreewheelAdSlot slot, boolean wasPlayed);

        void instanceStarted(FreewheelAdSlot slot, b_2 adInstance);

        void instanceEnded(FreewheelAdSlot slot, b_2 adInstance, boolean wasPlayed);

        void overlayShown(FreewheelAdSlot slot);

        void overlayHidden(FreewheelAdSlot slot);

        /**
         * Carries both a local and a remote playhead timestamp. The adapter names the last
         * parameter remotePlayheadTS, which changes nothing for callers because Java matches
         * parameters by position, not by name.
         */
        void playheadChanged(FreewheelAdSlot slot, PlayheadEventType phEventType, long localPlayheadTS, long remoteTS);

        void instanceClickthroughTriggered(FreewheelAdSlot slot, b_2 adInstance, URI uri);
    }

    /**
     * Subclass this to handle only some events. Because it is a concrete class it must implement
     * every AdListener method, so a method added to AdListener also needs an empty override here.
     */
    class AdListenerAdapter implements AdListener {

        @Override
        public void slotsLoaded(NavigableMap<TimePosition, FreewheelAdSlot> slots) {
            // no-op
        }

        @Override
        public void slotStarted(FreewheelAdSlot slot) {
            // no-op
        }

        @Override
        public void slotEnded(FreewheelAdSlot slot, boolean wasPlayed) {
            // no-op
        }

        @Override
        public void instanceStarted(FreewheelAdSlot slot, b_2 adInstance) {
            // no-op
        }

        @Override
        public void instanceEnded(FreewheelAdSlot slot, b_2 adInstance, boolean wasPlayed) {
            // no-op
        }

        @Override
        public void overlayShown(FreewheelAdSlot slot) {
            // no-op
        }

        @Override
        public void overlayHidden(FreewheelAdSlot slot) {
            // no-op
        }

        @Override
        public void playheadChanged(FreewheelAdSlot slot, PlayheadEventType phEventType,
                long localPlayheadTS, long remotePlayheadTS) {
            // no-op
        }

        @Override
        public void instanceClickthroughTriggered(FreewheelAdSlot slot, b_2 adInstance, URI uri) {
            // no-op
        }
    }
}
