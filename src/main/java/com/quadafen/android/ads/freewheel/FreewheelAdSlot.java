/*
 * Adapts one ad slot into a PlayerMediaSource. The constructor casts each item that
 * Functions.forEachItem yields from the wrapped slot into a FreeWheelAd and lays the ads end to
 * end from time zero. It records each ad's start time and time range in two maps. getBreaks,
 * getTimeRange and indexOfClip then answer from those structures without touching the slot again.
 * The fixed state methods report a start of zero, not live, not ended, paused and not an
 * advertisement.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.player.clip.PlayerMediaSource;
import com.quadafen.android.player.clip.PlayerMetadata;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Release;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;
import com.quadafen.player.time.TimeRange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

public class FreewheelAdSlot implements PlayerMediaSource {
    @Release
    @NonNull
    private final Map<FreeWheelAd, TimeRange> adByInstance;
    @Release
    @NonNull
    private final ArrayList<FreeWheelAd> instances;
    @Release
    @NonNull
    private final Property timeline;
    @Release
    @NonNull
    private final NavigableMap<TimePosition, FreeWheelAd> instanceByTime;
    @Release
    @NonNull
    private final String slotCustomId;
    @Release
    @NonNull
    private final tv.freewheel.a.b.j freewheelSlot;
    @NonNull
    private final tv.freewheel.a.b.d_2 constants;
    @NonNull
    private final FreeWheelAdController context;

    public FreewheelAdSlot(@NonNull FreeWheelAdController context, @Release @NonNull tv.freewheel.a.b.j freewheelSlot) {
        this.adByInstance = new HashMap();
        this.instanceByTime = new TreeMap();
        this.context = context;
        this.freewheelSlot = freewheelSlot;
        this.constants = context.getConstants();
        this.slotCustomId = freewheelSlot.a();
        this.instances = new ArrayList();
        Functions.forEachItem(freewheelSlot.s(), this::addInstance);
        float offset = 0.0F;

        // Ads play back to back: each one starts where the previous one ended
        for (FreeWheelAd ad : this.instances) {
            TimePosition start = TimePosition.plus(this.getPlaybackStart(), offset);
            // Each ad's length is the value its getVolume optional holds, or 0 when it is empty.
            // For example, lengths 15, 30 and empty give starts at 0, 15 and 45, and the third
            // range spans 45 to 45.
            Float duration = ad.getVolume().<Float>map(
                    FreewheelAdSlot::identity)
                    .orElse(0.0f);
            this.instanceByTime.put(start, ad);
            this.adByInstance.put(ad, TimeRange.fromStartAndSeconds(start, duration));
            offset += duration;
        }
        // Starts empty, and getProperties returns this same instance.
        this.timeline = new PropertyMap();
    }

    private void addInstance(Object item) {
        // Any item that is not this type fails the cast with a ClassCastException and aborts the
        // constructor.
        tv.freewheel.a.b.b_2 adInstance = (tv.freewheel.a.b.b_2) item;
        this.instances.add(new FreeWheelAd(adInstance));
    }

    private static Float identity(Float value) {
        return value;
    }

    @NonNull
    FreeWheelAdController getContext() {
        return this.context;
    }

    @NonNull
    public String getSlotCustomId() {
        return this.slotCustomId;
    }

    public boolean hasMatchingSlotType() {
        return this.freewheelSlot.B_() == this.constants.ak();
    }

    tv.freewheel.a.b.j getFreewheelSlot() {
        return this.freewheelSlot;
    }

    @Override
    @NonNull
    public String getTitle() {
        return this.getSlotCustomId();
    }

    @Override
    @NonNull
    public TimePosition getPlaybackStart() {
        return TimePosition.ZERO;
    }

    @Override
    public boolean isLive() {
        return false;
    }

    @Override
    @NonNull
    public Property getProperties() {
        return this.timeline;
    }

    @Override
    public boolean isAdvertisement() {
        return false;
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public boolean isPaused() {
        return true;
    }

    @Override
    @NonNull
    public Optional<Float> getVolume() {
        double volume = this.freewheelSlot.q();
        // Zero or negative values are reported as absent. For example, 0.0 gives empty, while 0.8
        // gives 0.8f.
        return volume > 0.0 ? Optional.of((float) volume) : Optional.empty();
    }

    @Override
    @NonNull
    public NavigableMap<TimePosition, ? extends PlayerMetadata> getBreaks() {
        // A read-only view, so callers cannot change the ad positions computed in the constructor.
        return Utils2.unmodifiableNavigableMap(this.instanceByTime);
    }

    @Override
    @NonNull
    public TimeRange getTimeRange(@NonNull PlayerMetadata instance) {
        // Only ads built by this slot are found. Any other metadata object, including an
        // equal-looking one from another slot that fails the map's equality check, leads to the
        // exception.
        TimeRange range = this.adByInstance.get(instance);
        if (range == null) {
            throw new IllegalArgumentException(String.format("Ad instance %s not found in ad slot %s", instance.getSource(), this.getSlotCustomId()));
        } else {
            return range;
        }
    }

    @Override
    public int indexOfClip(@Nullable PlayerMetadata instance) {
        // Returns -1 for null or for any metadata object that is not one of this slot's ads.
        return this.instances.indexOf(instance);
    }
}
