package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.specs.PlayableUrlSpec;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The items to play after the current one: the playable items of a zone's data source, all its
 * pages, in order.
 * Each request emits the next one; past the last, the queue completes. A request made while the
 * queue loads is answered once it has loaded.
 */
public class PlayQueueRepo {
    private final VolleyRequestQueue queue;
    private final PublishSubject<PlayableItem> items = PublishSubject.create();
    private final List<PlayableItem> playable = new ArrayList<>();
    private int current = -1;
    private boolean loaded;
    private boolean requested;

    @Inject
    public PlayQueueRepo(VolleyRequestQueue queue) {
        this.queue = queue;
    }

    /** Loads the queue; the spec's item, when it is in the queue, is the one playing. */
    public void load(final PlayableUrlSpec spec) {
        FeedRequests.fetchAllItems(queue, spec.getUrl()).subscribe(feedItems -> {
            synchronized (playable) {
                playable.clear();
                current = -1;
                for (BaseItem item : feedItems) {
                    if (item instanceof PlayableItem) {
                        if (spec.getPlayableItem() != null && item.getId().equals(spec.getPlayableItem().getId())) {
                            current = playable.size();
                        }
                        playable.add((PlayableItem) item);
                    }
                }
                loaded = true;
                if (requested) {
                    requestNext();
                }
            }
        }, items::onError);
    }

    /** Emits the next item, or completes when there is none. */
    public void requestNext() {
        synchronized (playable) {
            requested = !loaded;
            if (!loaded) {
                return;
            }
            if (current + 1 < playable.size()) {
                items.onNext(playable.get(++current));
            } else {
                items.onCompleted();
            }
        }
    }

    public Observable<PlayableItem> observeItems() {
        return items;
    }
}
