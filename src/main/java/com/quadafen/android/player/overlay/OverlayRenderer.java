/*
 * Per-session glue between the player and the overlay views. Player events create, replace or
 * close an ActiveItemTracker for the current clip. The tracker's change batches go to itemsUpdater
 * and from there to whichever OverlayContainer is current, and onViewAttached builds that
 * container from the attached view's overlay root. Bitmaps are downloaded and decoded on the
 * scheduler, with one future cached per overlay until the next visibility change. close releases
 * the player binding, then the container, then the tracker.
 */
package com.quadafen.android.player.overlay;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.percent.PercentFrameLayout;
import android.view.View;

import com.quadafen.android.R;
import com.quadafen.android.json.ViewUtils;
import com.quadafen.android.player.BasePlayerFeature.NoOpFeatureListener;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.Player;
import com.quadafen.android.player.clip.ClipOverlay;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Release;
import com.quadafen.net.HttpClient;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ObservableCollection.Operation;
import com.quadafen.async.TaskRunner;
import com.quadafen.util2.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reacts to playhead events and updates a panel.
 */
public class OverlayRenderer extends NoOpFeatureListener<OverlayView> implements OverlayView {
    /**
     * Value factory class.
     */
    public interface ViewFactory {
        /**
         * Builds the container that draws overlays into the given layout; it receives this
         * renderer so the container can request bitmaps.
         */
        OverlayContainer createContainer(
                @NonNull OverlayRenderer renderer, @NonNull PercentFrameLayout mainView);
    }

    @Release @NonNull private final DelegateRegistry disposables = new DelegateRegistry();
    /**
     * Because each overlay shares one future, showing the same overlay again triggers only a
     * single download.
     */
    @Release @NonNull final Map<ClipOverlay, ListenableFuture<Bitmap>> bitmapCache = new HashMap<>();
    /**
     * Holds at most one tracker; createTracker closes the previous one before replacing it.
     */
    @Release @NonNull Optional<ActiveItemTracker> trackerRef = Optional.empty();
    @Release @NonNull private Optional<OverlayContainer> containerRef = Optional.empty();

    @NonNull private final HttpClient bitmapLoader;
    @NonNull private final TaskRunner scheduler;
    @NonNull private final ViewFactory tracker;
    @Release @NonNull final Consumer<List<Operation<ClipOverlay>>> itemsUpdater;

    OverlayRenderer(@NonNull HttpClient bitmapLoader,
            @NonNull TaskRunner scheduler, @NonNull ViewFactory tracker, @NonNull Player player) {
        this.bitmapLoader = bitmapLoader;
        this.scheduler = scheduler;
        this.tracker = tracker;
        // Built once and handed to every tracker. Because updateContainers reads containerRef at
        // call time, batches reach whichever container is current and are dropped when there is
        // none.
        itemsUpdater = OverlayRenderer.this::updateContainers;
        disposables.bind(player, new Player.PlayerListenerAdapter() {
            @Override
            public void onItemRequestFailed(AdSessionListener listener, MediaItem item,
                    PlayheadPosition position) {
                // A tracker is created only when the player has a playlist stream, which is cast
                // to MediaClip to serve as the playhead.
                player.getPlaylistStream().ifPresent(
                        clip -> createTracker(item, (MediaClip) clip));
            }

            private void createTracker(MediaItem item, MediaClip clip) {
                // Closing first stops the old tracker's playhead listener before the new tracker
                // starts sending batches.
                OverlayRenderer.this.trackerRef.ifPresent(ActiveItemTracker::close);
                OverlayRenderer.this.trackerRef = Optional.of(
                        new ActiveItemTracker(clip, item, itemsUpdater));
            }

            @Override
            public void onItemRequestCompleted(AdSessionListener listener, MediaItem item,
                    boolean isVideoFull) {
                // Closing empties the tracker's visible set and unbinds it from the playhead.
                trackerRef.ifPresent(ActiveItemTracker::close);
            }

            @Override
            public void onItemVisibilityChanged(AdSessionListener listener, boolean isSessionComplete) {
                // After this, the next loadBitmap for any overlay starts a new download.
                bitmapCache.clear();
            }
        });
    }

    private void updateContainers(List<Operation<ClipOverlay>> changes) {
        Consumer<OverlayContainer> updater = container -> notifyContainer(changes, container);
        containerRef.ifPresent(updater);
    }

    static void notifyContainer(List<Operation<ClipOverlay>> changes, OverlayContainer container) {
        container.updateItems(changes);
    }

    @Override
    public void onViewAttached(@NonNull Optional<? extends View> container) {
        // The old container clears its layout before it is replaced; an empty Optional leaves no
        // container.
        containerRef.ifPresent(OverlayContainer::close);
        containerRef = container.map(this::createContainer);
    }

    private OverlayContainer createContainer(View video) {
        // Assumes the attached view contains a PercentFrameLayout with the overlay root id.
        PercentFrameLayout overlayRoot =
                (PercentFrameLayout) video.findViewById(R.id.mediagen_overlay_root);
        return tracker.createContainer(OverlayRenderer.this, overlayRoot);
    }

    @Override
    @NonNull
    public OverlayView getTarget() {
        return getOverlay();
    }

    @NonNull
    public OverlayView getOverlay() {
        return this;
    }

    @Override
    public void close() {
        disposables.close();
        containerRef.ifPresent(OverlayContainer::close);
        trackerRef.ifPresent(ActiveItemTracker::close);
    }

    /**
     * Starts bitmap decoding.
     * @param overlay source
     * @return a future with decoded bitmap
     */
    @NonNull
    ListenableFuture<Bitmap> loadBitmap(ClipOverlay overlay) {
        // Returns the cached future when there is one, so a caller may receive a future that has
        // already completed; otherwise it schedules a decode and caches it.
        ListenableFuture<Bitmap> future = Functions.getOrPut(
                bitmapCache, overlay, () -> scheduleBitmap(overlay));
        return future;
    }

    private ListenableFuture scheduleBitmap(ClipOverlay overlay) {
        return getScheduler().submit(() -> decodeBitmap(overlay));
    }

    private Bitmap decodeBitmap(ClipOverlay overlay) {
        // Runs on the scheduler: fetches the overlay's source through the HTTP client and decodes
        // the response into a Bitmap.
        return ViewUtils.decodeBitmap(getBitmapLoader().get(overlay.getSrc()));
    }

    @NonNull
    private HttpClient getBitmapLoader() {
        return bitmapLoader;
    }

    @NonNull
    private TaskRunner getScheduler() {
        return scheduler;
    }
}
