package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.specs.PlayableUrlSpec;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The items to play after the current one: the playable items of a zone's data source, in order.
 * Each request emits the next one; past the last, the queue completes.
 */
public class PlayQueueRepo {
    private final VolleyRequestQueue queue;
    private final PublishSubject<PlayableItem> items = PublishSubject.create();
    private final List<PlayableItem> playable = new ArrayList<>();
    private int current = -1;

    @Inject
    public PlayQueueRepo(VolleyRequestQueue queue) {
        this.queue = queue;
    }

    /** Loads the queue; the spec's item, when it is in the queue, is the one playing. */
    public void load(final PlayableUrlSpec spec) {
        FeedRequests.fetch(queue, spec.getUrl(), BucketFeed.class).subscribe(feed -> {
            synchronized (playable) {
                playable.clear();
                current = -1;
                for (BaseItem item : feed.getData() != null ? feed.getData().getItems() : new ArrayList<BaseItem>()) {
                    if (item instanceof PlayableItem) {
                        if (spec.getPlayableItem() != null && item.getId().equals(spec.getPlayableItem().getId())) {
                            current = playable.size();
                        }
                        playable.add((PlayableItem) item);
                    }
                }
            }
        }, items::onError);
    }

    /** Emits the next item, or completes when there is none. */
    public void requestNext() {
        synchronized (playable) {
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
