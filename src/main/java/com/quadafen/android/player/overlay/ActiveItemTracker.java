/*
 * Keeps a live set of the overlay cues whose time window contains the playhead. The constructor
 * binds a listener to the playhead that, on every event, checks each cue of the media item and
 * adds it to or removes it from visibleItems. The set reports those changes as lists of operations
 * to the updater given by the caller. Closing empties the set and releases the playhead binding.
 */
package com.quadafen.android.player.overlay;

import android.support.annotation.NonNull;

import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.MediaClip.EmptyListener;
import com.quadafen.android.player.clip.ClipOverlay;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.async.ObservableCollection.Operation;
import com.quadafen.async.ObservableCollections;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Tracks active overlay items based upon playhead clip events.
 */
class ActiveItemTracker implements Disposable {
    /**
     * Starts empty and holds only the cues that were active at the last playhead event.
     */
    @Release @NonNull final ObservableCollections.ObservableSet<ClipOverlay> visibleItems;
    @NonNull final Set<ClipOverlay> items;
    @Release @NonNull final DelegateRegistry disposables;
    @Release @NonNull private final Consumer<List<Operation<ClipOverlay>>> changes;

    {
        visibleItems = ObservableCollections.observableSet(Collections.emptySet());
        disposables = new DelegateRegistry();
    }

    ActiveItemTracker(Delegator<MediaClip.Listener> playhead, MediaItem item,
            Consumer<List<Operation<ClipOverlay>>> updater) {
        changes = updater;
        items = item.getCues();
        disposables.bind(playhead, new EmptyListener() {
            @Override
            public void onEvent(PlayheadEventType event, long t, long timeMilis,
                    TimeUnit timeUnit) {
                // Every event rechecks the whole cue set, so the work per event grows with the
                // number of cues.
                for (ClipOverlay it : items) {
                    if (isActiveAt(it, timeMilis)) {
                        visibleItems.add(it);
                    } else {
                        visibleItems.remove(it);
                    }
                }
            }
        });
        visibleItems.listenWithoutReplay(updater);
    }

    /**
     * Uses a half-open window [start, end): with start 1000 and end 3000, times 1000 and 2999 are
     * active and 3000 is not, so back-to-back cues never both count as active.
     */
    private boolean isActiveAt(ClipOverlay it, long timeMilis) {
        long start = it.getStartTime(TimeUnit.MILLISECONDS);
        long end = it.getEndTime(TimeUnit.MILLISECONDS);
        return (timeMilis >= start) && (timeMilis < end);
    }

    @Override
    public void close() {
        visibleItems.clear();
        disposables.close();
    }
}
