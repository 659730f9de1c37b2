/*
 * Turns ad-slot and ad-instance callbacks into listener events and instrumentation for one ad
 * position, reading the owning controller's package-visible fields for the event listener, both
 * event keys, the instrumentation session, the ad player and the timers. Each start or end is
 * reported twice, once keyed by the ad configuration and once by its content item. While a slot
 * plays, every started instance adds an ad spec to a list; at slot end that list is attached to
 * the pod-ended milestone and then cleared. A completed slot also marks its position as watched.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.ads.AdManager.AdListenerAdapter;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.instrumentation.AdSpecs;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.log.Log2;
import com.quadafen.util2.PropertyMap;
import com.quadafen.player.time.TimePosition;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Instruments the ads.
 */
class AdInstanceListener extends AdListenerAdapter {
    /**
     * Owning controller; its adEventListener, adConfig, adPosition, controlsState, adPlayer,
     * adSlotController and adTimer are all read directly.
     */
    final AdController controller;
    /** The play position. */
    final TimePosition position;
    /** The Freewheel controller. */
    final FreeWheelAdController freewheelController;
    /** The ad specs. */
    List<AdSpecs> adSpecs = new ArrayList<AdSpecs>();

    /**
     * Instantiates an instrumenter.
     *
     * @param controller The controller
     * @param position The position
     * @param freewheelController The ad set
     */
    AdInstanceListener(final AdController controller, final TimePosition position,
            final FreeWheelAdController freewheelController) {
        super();
        this.controller = controller;
        this.position = position;
        this.freewheelController = freewheelController;
    }

    /**
     * Notifies a slot started.
     *
     * @param slot The slot
     */
    @Override
    public void slotStarted(final FreewheelAdSlot slot) {
        // The configuration key is sent first, then the content item key, with the same slot
        // custom id for both.
        this.controller.adEventListener.didBeginAds(this.controller.adConfig, slot.getSlotCustomId());
        this.controller.adEventListener.didBeginAds(this.controller.adPosition, slot.getSlotCustomId());
        this.controller.controlsState.ifPresent(AdInstanceListener::markPodStarted);
    }

    /**
     * Marks a pod beginning.
     *
     * @param f The instrumentation
     */
    static void markPodStarted(final InstrumentationSession f) {
        f.onMilestone(InstrumentationSession.AD_POD_STARTED);
    }

    /**
     * Marks an ending.
     *
     * @param completed The completion state
     */
    @Override
    public void slotEnded(final FreewheelAdSlot slot, final boolean completed) {
        // The milestone must run before the clear below, because markPodEnded reads adSpecs;
        // clearing first would report an empty ad list for the pod.
        this.controller.controlsState.ifPresent(this::markPodEnded);
        this.adSpecs.clear();
        // Only a completed slot records this position as watched and stores the ad timer's
        // duration, in milliseconds, in the slot controller's timer cache; an interrupted slot
        // still sends the end events below.
        if (completed) {
            this.controller.adPlayer.addWatchedAdPosition(this.position);
            this.controller.adSlotController.getTimerCache().set(this.controller.adTimer.getDurationMs(),
                    TimeUnit.MILLISECONDS);
        }
        this.controller.adEventListener.didEndAds(this.controller.adConfig, slot.getSlotCustomId(), completed);
        this.controller.adEventListener.didEndAds(this.controller.adPosition, slot.getSlotCustomId(), completed);
    }

    /**
     * Marks the end of the ad pod with the collected ad specs.
     *
     * @param f The instrumentation
     */
    final void markPodEnded(final InstrumentationSession f) {
        // A new ArrayList is passed so the later clear of adSpecs does not empty the list held by
        // the milestone.
        f.onMilestoneAt(InstrumentationSession.AD_POD_ENDED,
                new PropertyMap().put(InstrumentationSession.ADS_KEY, new ArrayList<>(this.adSpecs)));
    }

    /**
     * Adds Freewheel ad metadata to the instrumentation session.
     *
     * @param slot The slot
     * @param adInstance The instance
     */
    @Override
    public void instanceStarted(final FreewheelAdSlot slot, final tv.freewheel.a.b.b_2 adInstance) {
        final AdSpecs.AdSpecsBuilder builder = new AdSpecs.AdSpecsBuilder();
        final tv.freewheel.a.b.e playlist = adInstance.J();
        // The multiply applies to x() before the cast, so any fraction is scaled before truncation.
        // For example, 15.5 becomes 15500.
        builder.setIndex(Integer.valueOf(adInstance.A())).setDurationMs((int) (adInstance.x() * 1000))
                .setRenditionCount(adInstance.o().size()).setCreative(((tv.freewheel.a.e) adInstance).c)
                .setAdId(Integer.valueOf(((tv.freewheel.a.e) adInstance).b.a));
        // The bitrate is optional: a null value is skipped, and a value that does not parse as an
        // integer is logged and skipped, so the spec is still built without it.
        try {
            final Object value = ((tv.freewheel.a.d_2) adInstance).d().c("desiredBitrate");
            if (value != null) {
                builder.setBitrate(Integer.parseInt(value.toString()));
            }
        } catch (final NumberFormatException e) {
            Log2.w(this.controller.tag, "Failed to parse desired bitrate from ad context");
        }
        // Both flags are set only when m() is non-null and non-empty; otherwise neither is set on
        // the builder.
        if ((playlist.m() != null) && !playlist.m().isEmpty()) {
            builder.setVast(Boolean.valueOf(playlist.m().contains("vast")))
                    .setVpaid(Boolean.valueOf(playlist.m().contains("vpaid")));
        }
        // Specs accumulate in start order across the instances of a slot until slotEnded clears
        // them.
        this.adSpecs.add(builder.build());
        this.controller.adEventListener.didBeginAdInstance(this.controller.adConfig, slot.getSlotCustomId(),
                String.valueOf(((tv.freewheel.a.e) adInstance).b.a));
        this.controller.adEventListener.didBeginAdInstance(this.controller.adPosition, slot.getSlotCustomId(),
                String.valueOf(((tv.freewheel.a.e) adInstance).b.a));
    }

    @Override
    public void instanceEnded(final FreewheelAdSlot slot, final tv.freewheel.a.b.b_2 adInstance,
            final boolean completed) {
        // Cleanup of the ad set runs before the instance-end events are sent.
        this.freewheelController.cleanup();
        this.controller.adEventListener.didEndAdInstance(this.controller.adConfig, slot.getSlotCustomId(),
                String.valueOf(((tv.freewheel.a.e) adInstance).b.a), completed);
        this.controller.adEventListener.didEndAdInstance(this.controller.adPosition, slot.getSlotCustomId(),
                String.valueOf(((tv.freewheel.a.e) adInstance).b.a), completed);
    }

    @Override
    public void playheadChanged(final FreewheelAdSlot slot, final PlayheadEventType event, final long playhead,
            final long duration) {
        // Only Advanced, Started and Stopped are forwarded; Advanced passes both playhead and
        // duration, the other two only duration, and any other event type is ignored.
        switch (event) {
        case Advanced:
            this.controller.adEventListener
                    .didProgressAd(playhead, duration);
            break;
        case Started:
            this.controller.adEventListener.didPlayAd(duration);
            break;
        case Stopped:
            this.controller.adEventListener.didStopAd(duration);
            break;
        default:
            break;
        }
    }
}
