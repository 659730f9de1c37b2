package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.ui.views.PagerView;
import com.quadafen.android.me.ui.views.VideoGuideView;
import com.quadafen.android.me.video.AppPlayerContext;
import com.quadafen.android.me.video.PlaybackUtils;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.function.Optional;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Layout;
import mortar.ViewPresenter;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * A video's screen: the player playing the video, its title and description, and its zones of
 * related videos as PagerScreen's tabs.
 */
@Layout(R.layout.screen_video_guide)
public class VideoGuideScreen extends PagerScreen {
    @Override
    public Class<? extends Screen> b() {
        return VideoGuideScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = {VideoGuideView.class, PagerView.class}, addsTo = Main.Module.class)
    public class Module {
        @Provides
        ScreenFeed provideFeed() {
            return getArguments().getParcelable("screen_feed");
        }
    }

    /**
     * Builds the player on the app's player context and plays the screen's item, found in its
     * first zone by the screen's "type/shortId"; closing the screen stops it.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<VideoGuideView> {
        private final ScreenFeed feed;
        private final AppPlayerContext appPlayerContext;
        private final VolleyRequestQueue queue;
        private VideoPlaybackController player;
        private Subscription itemLookup;

        @Inject
        public Presenter(ScreenFeed feed, AppPlayerContext appPlayerContext, VolleyRequestQueue queue) {
            this.feed = feed;
            this.appPlayerContext = appPlayerContext;
            this.queue = queue;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            if (player == null) {
                player = appPlayerContext.createPlayer();
                List<Zone> zones = feed.getScreen().getZonesFromWrapper();
                if (zones != null && !zones.isEmpty()) {
                    itemLookup = FeedRequests.fetch(queue, zones.get(0).getDataSource(), BucketFeed.class)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::playScreenItem, error -> Timber.w(error, "No item for %s", feed.getScreen().getId()));
                }
            }
            player.setView(Optional.of(getView().getPlayerView()));
        }

        private void playScreenItem(BucketFeed items) {
            String link = feed.getScreen().getId().split("\\?")[0];
            for (BaseItem item : items.getData().getItems()) {
                if (item instanceof PlayableItem && link.equals(item.getEntityType().getType() + "/" + item.getShortId())) {
                    PlayableItem playable = (PlayableItem) item;
                    if (getView() != null) {
                        getView().setMeta(playable.getTitle(), playable.getDescription());
                    }
                    player.enqueue(appPlayerContext.createContent(PlaybackUtils.createAdRequest(playable, appPlayerContext)));
                    player.setPlayWhenReady(true);
                    return;
                }
            }
        }

        public Optional<VideoPlaybackController> getPlayer() {
            return Optional.ofNullable(player);
        }

        @Override
        protected void onExitScope() {
            if (itemLookup != null) {
                itemLookup.unsubscribe();
            }
            if (player != null) {
                player.close();
            }
            super.onExitScope();
        }
    }
}
