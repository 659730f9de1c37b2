package com.quadafen.android.me.repositories;

import com.quadafen.android.me.models.contentitems.BaseItem;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * The item the player plays now; views that show an item follow it.
 */
@Singleton
public class NowPlayingRepo {
    private final BehaviorSubject<BaseItem> nowPlaying = BehaviorSubject.create();

    @Inject
    public NowPlayingRepo() {
    }

    public void setNowPlaying(BaseItem item) {
        nowPlaying.onNext(item);
    }

    public Observable<BaseItem> observeNowPlaying() {
        return nowPlaying;
    }
}
