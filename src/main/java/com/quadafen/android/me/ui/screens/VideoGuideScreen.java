/*
 * Plays a screen's video and lists its related zones. The presenter builds the player and its
 * helpers once, then on each view load binds the player, media controls and up-next bar to the
 * current view. It finds the screen's item by fetching every item of the first zone and matching
 * the path of the screen id, then either waits for sign-in or starts playback. With continuous
 * playback, the queue's answers decide whether to start the first item, play the next one after an
 * ended item, or clear the up-next bar. These callbacks and the player's item listener share
 * current, upNext, started and ended.
 */
package com.quadafen.android.me.ui.screens;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarHelper;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.analytics.apptentive.EventsController;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.repositories.PlayQueueRepo;
import com.quadafen.android.me.repositories.TVEAuthRepo;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.video.TVPlayerController;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.me.ui.c.OrientationListener;
import com.quadafen.android.me.ui.display.LeanbackController;
import com.quadafen.android.me.ui.views.PagerView;
import com.quadafen.android.me.ui.views.VideoGuideView;
import com.quadafen.android.me.ui.widgets.video.UpNextSnipe;
import com.quadafen.android.me.video.AppPlayerContext;
import com.quadafen.android.me.video.ContinueWatchProgress;
import com.quadafen.android.me.video.ContinuousPlayback;
import com.quadafen.android.me.video.FullScreenIcon;
import com.quadafen.android.me.video.MediaControls;
import com.quadafen.android.me.video.PlaybackStateListener;
import com.quadafen.android.me.video.PlayerController;
import com.quadafen.android.me.video.PlayerPlugins;
import com.quadafen.android.me.video.PlaybackUtils;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;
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

    /**
     * Lists both views, so the pager view inside this layout is injected from this graph with the
     * same feed.
     */
    @dagger.Module(injects = {VideoGuideView.class, PagerView.class}, addsTo = Main.Module.class)
    public class Module {
        @Provides
        ScreenFeed provideFeed() {
            return getArguments().getParcelable("screen_feed");
        }

        // The arguments bundle records whether sign-in was already asked, so that flag stays with
        // the screen.
        @Provides
        Bundle provideArguments() {
            return getArguments();
        }
    }

    /**
     * Builds the player on the app's player context with the app's controls, captions and ads, and
     * plays the screen's item, found in its first zone by the screen's "type/shortId" (a live
     * screen plays its first item). An entitled item asks for sign-in first. With a playback zone,
     * the zone's next item is shown up next and plays when this one ends. Progress is saved for
     * continue watching, and a saved item resumes; closing the screen stops playback.
     */
    @Singleton
    public static class Presenter extends ViewPresenter<VideoGuideView> implements ContinuousPlayback.ContinuousPlaybackListener {
        /**
         * Key in the screen's arguments marking that the sign-in screen has already been opened.
         */
        private static final String SIGN_IN_ASKED = "sign_in_asked";
        private final ScreenFeed feed;
        private final Bundle arguments;
        private final AppPlayerContext appPlayerContext;
        private final VolleyRequestQueue queue;
        private final ActivityWrapper activityWrapper;
        private final TVEController tveController;
        private final TVEAuthRepo authRepo;
        private final NavigationBus navigationBus;
        private final PlayQueueRepo playQueue;
        private final ContinueWatchingRepo continueWatchingRepo;
        private final NowPlayingRepo nowPlayingRepo;
        private final ActionBarWrapper actionBar;
        private final ContinueWatchProgress progress = new ContinueWatchProgress();
        /**
         * Null until the first onLoad; being null also marks that the one-time setup has not run.
         */
        private VideoPlaybackController player;
        private PlayerPlugins plugins;
        private EventsController events;
        private ContinuousPlayback continuousPlayback;
        private OrientationListener orientationListener;
        private LeanbackController leanback;
        private MediaControls mediaControls;
        private UpNextSnipe upNextSnipe;
        /**
         * The view that the controls were last bound to; a different view instance rebinds them.
         */
        private View boundView;
        private Subscription itemLookup;
        private Subscription auth;
        private Subscription queueEnd;
        /**
         * The item playing or about to play; null until the lookup finds it.
         */
        private PlayableItem current;
        private PlayableItem upNext;
        /**
         * started is set by the first play. ended is set when an item plays to completion and
         * cleared by the next play. The queue callbacks read both to choose between starting and
         * advancing.
         */
        private boolean started;
        private boolean ended;
        private boolean fullScreen;
        /**
         * The saved progress of the current item; didPlay seeks to it once, then it is reset to 0.
         */
        private float resumeProgress;

        @Inject
        public Presenter(ScreenFeed feed, Bundle arguments, AppPlayerContext appPlayerContext, VolleyRequestQueue queue,
                         ActivityWrapper activityWrapper, TVEController tveController, TVEAuthRepo authRepo,
                         NavigationBus navigationBus, PlayQueueRepo playQueue, ContinueWatchingRepo continueWatchingRepo,
                         NowPlayingRepo nowPlayingRepo, ActionBarWrapper actionBar) {
            this.feed = feed;
            this.arguments = arguments;
            this.appPlayerContext = appPlayerContext;
            this.queue = queue;
            this.activityWrapper = activityWrapper;
            this.tveController = tveController;
            this.authRepo = authRepo;
            this.navigationBus = navigationBus;
            this.playQueue = playQueue;
            this.continueWatchingRepo = continueWatchingRepo;
            this.nowPlayingRepo = nowPlayingRepo;
            this.actionBar = actionBar;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            // Setup runs once per presenter; later loads, such as one for a view recreated after
            // rotation, go straight to binding.
            if (player == null) {
                Activity activity = activityWrapper.getActivity();
                player = appPlayerContext.createPlayer();
                plugins = new PlayerPlugins(appPlayerContext, player, activity);
                player.bind(new PlaybackStateListener(activity));
                player.bind(new ItemListener());
                events = new EventsController(activity);
                // ContinuousPlayback calls this presenter back through onItemReady and
                // onQueueEmpty.
                continuousPlayback = new ContinuousPlayback(new TVPlayerController(player), playQueue, this);
                leanback = new LeanbackController(activity.getWindow().getDecorView());
                // A landscape rotation enters full screen, and any other rotation leaves it.
                orientationListener = new OrientationListener(activityWrapper) {
                    @Override
                    public void onRotation(int rotation) {
                        setFullScreen(rotation == Configuration.ORIENTATION_LANDSCAPE);
                    }
                };
                orientationListener.enable();
                List<Zone> zones = feed.getScreen().getZonesFromWrapper();
                // Without zones no item is looked up, so nothing plays.
                if (zones != null && !zones.isEmpty()) {
                    // The screen's item is looked for among all items of the first zone's data
                    // source.
                    itemLookup = FeedRequests.fetchAllItems(queue, zones.get(0).getDataSource())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(this::onScreenItems, error -> Timber.w(error, "No item for %s", feed.getScreen().getId()));
                }
            }
            VideoGuideView view = getView();
            // The player is pointed at each view's player surface, even when the controls are not
            // rebound.
            player.setView(Optional.of(view.getPlayerView()));
            // Controls are rebound only for a new view object, so loading the same view again does
            // not add a second set.
            if (boundView != view) {
                boundView = view;
                mediaControls = new MediaControls(player, view);
                mediaControls.setFullScreenClickListener(v -> setFullScreen(!fullScreen));
                upNextSnipe = (UpNextSnipe) view.findViewById(R.id.up_next_snipe);
                upNextSnipe.setPlayerController(new PlayerController(player));
                // Restores the up-next bar and the title on a new view from the presenter's state.
                upNextSnipe.setActive(upNext != null);
                if (current != null) {
                    view.setMeta(current.getTitle(), current.getDescription());
                }
            }
            // The kept full-screen state is applied to the view on every load.
            view.setFullScreen(fullScreen);
        }

        private void onScreenItems(List<BaseItem> items) {
            String link = feed.getScreen().getId();
            // The query is dropped so that only the path is matched; for example, the id
            // "episode/abc?x=1" gives the path "episode/abc".
            String path = link.split("\\?")[0];
            for (BaseItem item : items) {
                // A path without a slash takes the first playable item; otherwise the item's type
                // and short id must equal the path, for example type "episode" and short id "abc".
                // Items that are not playable are skipped, and if none matches nothing plays.
                if (item instanceof PlayableItem && (!path.contains("/") || path.equals(item.getEntityType().getType() + "/" + item.getShortId()))) {
                    current = (PlayableItem) item;
                    if (getView() != null) {
                        getView().setMeta(current.getTitle(), current.getDescription());
                    }
                    // An item that requires auth waits for sign-in unless the user is already
                    // logged in.
                    if (current.requiresAuth() && !tveController.isLoggedIn()) {
                        waitForSignIn();
                    } else {
                        // The playback zone id comes from the full id's query and is null when
                        // absent.
                        startPlayback(Uri.parse(link).getQueryParameter(ContentUrlSpec.PLAYBACK_ZONE_ID));
                    }
                    return;
                }
            }
        }

        /** The sign-in screen opens once above this one; signed in, the item plays. */
        private void waitForSignIn() {
            // A presenter built again for the same screen sees the flag in the shared bundle and
            // does not open sign-in a second time.
            if (!arguments.getBoolean(SIGN_IN_ASKED)) {
                arguments.putBoolean(SIGN_IN_ASKED, true);
                navigationBus.post(new ScreenState(new TitledUrlSpec("tve")));
            }
            // The filter skips false values, and first completes after the first true one, so
            // playback starts once.
            auth = authRepo.observeAuth().filter(loggedIn -> loggedIn).first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loggedIn -> startPlayback(Uri.parse(feed.getScreen().getId()).getQueryParameter(ContentUrlSpec.PLAYBACK_ZONE_ID)));
        }

        /**
         * With a playback zone, the item waits for the queue's first answer, so the up-next bar
         * names the next item from the start.
         */
        private void startPlayback(String playbackZoneId) {
            continuousPlayback.start(feed, current, playbackZoneId);
            // When continuous, play waits for the queue's first answer, through onItemReady or
            // onQueueEnd.
            if (continuousPlayback.isContinuous()) {
                queueEnd = playQueue.observeItems().observeOn(AndroidSchedulers.mainThread())
                        .subscribe(item -> { }, error -> onQueueEnd(), this::onQueueEnd);
                // Asks for the first next item, and its answer starts playback.
                playQueue.requestNext();
            } else {
                play(current);
            }
        }

        @Override
        public void onItemReady(PlayableItem item) {
            // The old up-next item is kept before it is replaced, because after an ended item that
            // old one plays next.
            PlayableItem next = upNext;
            setUpNext(item);
            // Before any play, current starts; after an ended item, the former up-next item plays
            // and the new one becomes next; during playback only the bar changes.
            if (!started) {
                play(current);
            } else if (ended) {
                events.onContinuousPlayback();
                play(next);
            }
        }

        private void onQueueEnd() {
            PlayableItem next = upNext;
            // The bar is cleared in every case; current still starts if nothing has played, and an
            // ended item is followed by the former up-next item if there was one.
            setUpNext(null);
            if (!started) {
                play(current);
            } else if (ended && next != null) {
                events.onContinuousPlayback();
                play(next);
            }
        }

        @Override
        public void onQueueEmpty() {
            // An empty queue only clears the up-next bar.
            setUpNext(null);
        }

        private void setUpNext(PlayableItem item) {
            upNext = item;
            // Without a bound bar the value is still kept, and onLoad applies it to the next view.
            if (upNextSnipe != null) {
                upNextSnipe.setActive(item != null);
                if (item != null) {
                    upNextSnipe.setMeta(item.getTitle(), item.getSubTitle());
                }
            }
        }

        private void play(PlayableItem item) {
            current = item;
            started = true;
            ended = false;
            // The saved progress is read before the item is enqueued, so didPlay can seek to it.
            resumeProgress = continueWatchingRepo.getProgress(item.getId());
            if (getView() != null) {
                getView().setMeta(item.getTitle(), item.getDescription());
            }
            nowPlayingRepo.setNowPlaying(item);
            // The content is built from an ad request for the item, so the item's ads come with
            // it.
            player.enqueue(appPlayerContext.createContent(PlaybackUtils.createAdRequest(item, appPlayerContext)));
            player.setPlayWhenReady(true);
        }

        /**
         * Full screen turns the phone to landscape and hides the system bars, the toolbar and the
         * rest of the screen.
         */
        void setFullScreen(boolean fullScreen) {
            this.fullScreen = fullScreen;
            // SENSOR_LANDSCAPE allows either landscape direction; leaving full screen hands the
            // orientation back to the system.
            activityWrapper.getActivity().setRequestedOrientation(fullScreen
                    ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            if (fullScreen) {
                leanback.enterLeanback();
            } else {
                leanback.exitLeanback();
            }
            ActionBarHelper bar = actionBar.getActionBar();
            // Only the toolbar's visibility changes, and the rest of the current config is kept.
            bar.applyConfig(bar.getConfig().setToolbarVisible(!fullScreen));
            // Without a view only the activity changes; onLoad applies fullScreen to the next
            // view.
            if (getView() != null) {
                getView().setFullScreen(fullScreen);
                mediaControls.setFullScreenIcon(fullScreen ? FullScreenIcon.EXIT_FULL_SCREEN : FullScreenIcon.GO_FULL_SCREEN);
            }
        }

        /**
         * Empty until the first load has built the player.
         */
        public Optional<VideoPlaybackController> getPlayer() {
            return Optional.ofNullable(player);
        }

        @Override
        protected void onExitScope() {
            // Drops the lookup, sign-in and queue subscriptions before the player is closed.
            Subscriptions.unsubscribeAll(itemLookup, auth, queueEnd);
            // A null player means onLoad never ran, so none of the helpers exist.
            if (player != null) {
                events.onPlayerBackButton();
                // Progress is saved before playback stops, while the player still holds the
                // position.
                progress.saveProgress(current, player, continueWatchingRepo);
                continuousPlayback.stop();
                orientationListener.disable();
                // Leaving full screen restores the activity's orientation, the system bars and the
                // toolbar for the next screen.
                if (fullScreen) {
                    setFullScreen(false);
                }
                player.close();
            }
            super.onExitScope();
        }

        /** Resumes a saved item, sends the episode events and saves the progress of an ended item. */
        private class ItemListener extends ContentItemListener {
            @Override
            public void didStartContentItem(ContentItem contentItem) {
                if (current != null && current.getEntityType() == ItemType.EPISODE) {
                    events.onEpisodeStart();
                }
            }

            @Override
            public void didPlay(PlayheadPosition position) {
                // resumeProgress is then cleared, so any later didPlay passes 0.
                PlaybackUtils.seekToProgress(player, resumeProgress);
                resumeProgress = 0;
            }

            @Override
            public void didEndContentItem(ContentItem contentItem, boolean completePlay) {
                // Only a complete play marks the item as ended, which lets the queue callbacks
                // start the next item.
                if (completePlay) {
                    ended = true;
                    progress.saveProgress(current, player, continueWatchingRepo);
                    if (current != null && current.getEntityType() == ItemType.EPISODE) {
                        events.onEpisodeCompleted();
                    }
                }
            }
        }
    }
}
