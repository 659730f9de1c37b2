/*
 * Defers a slot load for CachedSlotProvider. The supplier captures the provider, session, clip and
 * request id, and get() passes them to the provider's package-private loadSlot, which goes
 * straight to the manager. CachedSlotProvider.loadSlots gives a new supplier to Functions.getOrPut
 * on each call, so a load starts only when the supplier is actually run.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.async.ListenableFuture;
import com.quadafen.function.Supplier;

final class SlotLoadSupplier implements Supplier<ListenableFuture<FreeWheelAdController>> {

    private final CachedSlotProvider provider;
    private final AdSessionListener session;
    private final MediaClip clip;
    /**
     * Passed to loadSlot as its overrideContentId argument.
     */
    private final String requestId;

    private SlotLoadSupplier(final CachedSlotProvider provider,
                             final AdSessionListener session,
                             final MediaClip clip,
                             final String requestId) {
        this.provider = provider;
        this.session = session;
        this.clip = clip;
        this.requestId = requestId;
    }

    /**
     * @see #SlotLoadSupplier(CachedSlotProvider, AdSessionListener, MediaClip, String)
     */
    public static Supplier<ListenableFuture<FreeWheelAdController>> of(final CachedSlotProvider provider,
                                                                              final AdSessionListener session,
                                                                              final MediaClip clip,
                                                                              final String requestId) {
        return new SlotLoadSupplier(provider, session, clip, requestId);
    }

    @Override
    public ListenableFuture<FreeWheelAdController> get() {
        // Each call starts a new load; caching per clip is left to the caller.
        return provider.loadSlot(session, clip, requestId);
    }
}
