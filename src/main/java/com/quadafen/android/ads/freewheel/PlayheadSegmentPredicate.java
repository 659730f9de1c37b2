/*
 * The test side of each listener that CachedSlotProvider.createDispatcher builds. For one
 * cue-point range it tests each playhead interval through the provider's entersRange, which holds
 * only when the interval moves from outside the range to inside it.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Predicate;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.player.time.TimeRange;

final class PlayheadSegmentPredicate implements Predicate<PlayheadInterval> {

    private final CachedSlotProvider provider;
    /**
     * One predicate exists per range, created alongside a WatchedPositionRecorder for the same
     * range.
     */
    private final TimeRange range;

    private PlayheadSegmentPredicate(final CachedSlotProvider provider,
                                     final TimeRange range) {
        this.provider = provider;
        this.range = range;
    }

    /**
     * @see #PlayheadSegmentPredicate(CachedSlotProvider, TimeRange)
     */
    public static Predicate<PlayheadInterval> of(final CachedSlotProvider provider,
                                                        final TimeRange range) {
        return new PlayheadSegmentPredicate(provider, range);
    }

    @Override
    public boolean test(final PlayheadInterval playheadInterval) {
        return provider.entersRange(range, playheadInterval);
    }
}
