/*
 * The action side of each listener that CachedSlotProvider.createDispatcher builds, paired with a
 * PlayheadSegmentPredicate for the same range. When accepted, it calls
 * CachedSlotProvider.queueAdAtStart, which queues an ad on the AdSessionController at the range's
 * start. The playhead interval is passed along, but the queued position comes from the range
 * alone.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.player.time.TimeRange;

final class WatchedPositionRecorder implements Consumer<PlayheadInterval> {

    private final AdSessionController controller;
    private final TimeRange range;

    private WatchedPositionRecorder(final AdSessionController controller, final TimeRange range) {
        this.controller = controller;
        this.range = range;
    }

    /**
     * @see #WatchedPositionRecorder(AdSessionController, TimeRange)
     */
    public static Consumer<PlayheadInterval> of(final AdSessionController controller, final TimeRange range) {
        return new WatchedPositionRecorder(controller, range);
    }

    @Override
    public void accept(final PlayheadInterval playheadInterval) {
        CachedSlotProvider.queueAdAtStart(controller, range, playheadInterval);
    }
}
