/*
 * Plays items full screen on a player from the app's player context, with a controls row, a media
 * session and a continuous-playback queue that hands over the next item. Each play call checks
 * entitlement first: an item needing sign-in waits on the auth stream, showing the TV component's
 * form in a child container, and plays once signed in. Switching items saves the outgoing item's
 * progress, and the new item's saved progress is applied on its first didPlay. onDestroyView tears
 * all of this down.
 */
package com.quadafen.android.me.tv.ui.fragments;

import android.os.Bundle;
import android.support.v17.leanback.widget.Presenter;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.repositories.PlayQueueRepo;
import com.quadafen.android.me.repositories.TVEAuthRepo;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.ui.presenters.PlaybackControlsPresenter;
import com.quadafen.android.me.tv.ui.presenters.VideoMetaPresenter;
import com.quadafen.android.me.tv.video.MediaSessionController;
import com.quadafen.android.me.tv.video.TVPlayerController;
import com.quadafen.android.me.tve.BaseTVEListener;
import com.quadafen.android.me.tve.TVEController;
import com.quadafen.android.me.ui.widgets.progressbar.SegmentedProgressBar;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.me.video.AppPlayerContext;
import com.quadafen.android.me.video.ContinueWatchProgress;
import com.quadafen.android.me.video.ContinuousPlayback;
import com.quadafen.android.me.video.PlaybackUtils;
import com.quadafen.android.me.video.PlayerPlugins;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Optional;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * A playable card's item, full screen, on the app's player context: the TV's controls row (the
 * item's metadata over the segmented progress bar), the media session, the remote's play/pause and
 * seeking, the zone's next item when this one ends, and sign-in first for an entitled item. The
 * progress of an item left is kept for continue watching, and a kept item resumes.
 */
public class TvPlaybackFragment extends Fragment implements ContinuousPlayback.ContinuousPlaybackListener {
    /**
     * Step for one left or right press, in seconds.
     */
    private static final long SEEK_SECONDS = 10;
    @Inject AppPlayerContext appPlayerContext;
    @Inject TVEController tveController;
    @Inject TVEAuthRepo authRepo;
    @Inject NowPlayingRepo nowPlayingRepo;
    @Inject VolleyRequestQueue queue;
    @Inject ContinueWatchingRepo continueWatchingRepo;
    private final ContinueWatchProgress progress = new ContinueWatchProgress();
    private VideoPlaybackController player;
    /**
     * The item now on the player; null until a play call passes the sign-in check.
     */
    private PlayableItem current;
    /**
     * Saved progress of the current item, used by the next didPlay and then zeroed.
     */
    private float resumeProgress;
    private MediaSessionController mediaSession;
    private ContinuousPlayback continuousPlayback;
    private PlaybackControlsPresenter controls;
    private Presenter.a_2 controlsRow;
    /**
     * Set once an item has had to wait for sign-in; the listener starts a login only when it is
     * set.
     */
    private Subscription auth;
    private final BaseTVEListener signIn = new BaseTVEListener() {
        @Override
        public void initializationCompleted(TVESubscriber subscriber) {
            // A component that finishes initializing after play asked for sign-in starts the login
            // here, since play could not ask an uninitialized component.
            if (auth != null && !tveController.isLoggedIn()) {
                tveController.getComponent().login();
            }
        }

        @Override
        public void loginFormPrepared(Fragment form) {
            showSignIn(form);
        }
    };

    /**
     * Arguments carry the item, the feed and the zone id, which may be null when no zone matched.
     */
    public static TvPlaybackFragment create(PlayableItem item, ScreenFeed feed, String zoneId) {
        Bundle args = new Bundle();
        args.putParcelable("item", item);
        args.putParcelable("screen_feed", feed);
        args.putString("zone", zoneId);
        TvPlaybackFragment fragment = new TvPlaybackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        MainApplication.inject(this);
        View view = inflater.inflate(R.layout.tv_playback, container, false);
        player = appPlayerContext.createPlayer();
        PlayerPlugins plugins = new PlayerPlugins(appPlayerContext, player, getActivity());
        player.setView(Optional.of(view.findViewById(R.id.player_view)));
        player.bind(new ItemListener());
        TVPlayerController tvPlayer = new TVPlayerController(player);
        controls = new PlaybackControlsPresenter(new ItemMetaPresenter());
        controls.setMediaControlsBinding(plugins.getControlsPlugin());
        ViewGroup controlsContainer = (ViewGroup) view.findViewById(R.id.tv_playback_controls);
        controlsRow = controls.b(controlsContainer);
        controlsContainer.addView(controlsRow.x_2);
        // The media session must exist before play, which updates its metadata.
        mediaSession = new MediaSessionController(getActivity(), tvPlayer);
        mediaSession.start();
        continuousPlayback = new ContinuousPlayback(tvPlayer, new PlayQueueRepo(queue), this);
        PlayableItem item = getArguments().getParcelable("item");
        ScreenFeed feed = getArguments().getParcelable("screen_feed");
        // Without a feed, no queue starts and only this item plays.
        if (feed != null) {
            continuousPlayback.start(feed, item, getArguments().getString("zone"));
        }
        // Play runs last because it uses the controls, the media session and the player built
        // above.
        play(item);
        return view;
    }

    /** An entitled item waits for the sign-in that the TV component asks for (its activation code). */
    private void play(final PlayableItem item) {
        controls.a(controlsRow, item);
        // The sign-in path returns before saving progress or enqueueing, so current and the player
        // stay as they were.
        if (item.requiresAuth() && !tveController.isLoggedIn()) {
            // Takes the first true value of the auth stream, then hides the form and calls play
            // again with the same item, which now passes the check.
            auth = authRepo.observeAuth().filter(loggedIn -> loggedIn).first()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loggedIn -> {
                        hideSignIn();
                        play(item);
                    });
            tveController.addListener(signIn);
            // A form the component already prepared is shown at once; otherwise an initialized
            // component is asked to log in, and an uninitialized one is left to the listener.
            Fragment prepared = tveController.takeLoginFragment();
            if (prepared != null) {
                showSignIn(prepared);
            } else if (tveController.isInitialized()) {
                tveController.getComponent().login();
            }
            return;
        }
        // The outgoing item's progress is saved before current changes; on the first play current
        // is still null here.
        progress.saveProgress(current, player, continueWatchingRepo);
        current = item;
        resumeProgress = continueWatchingRepo.getProgress(item.getId());
        mediaSession.updateMetadata(item);
        nowPlayingRepo.setNowPlaying(item);
        // The item's content is built from its ad request, enqueued and started at once.
        player.enqueue(appPlayerContext.createContent(PlaybackUtils.createAdRequest(item, appPlayerContext)));
        player.setPlayWhenReady(true);
    }

    /** The component's sign-in form (on a television, its activation code), over the player. */
    private void showSignIn(Fragment form) {
        // The form can arrive from the listener at any time, so it is shown only while a view
        // exists; the state-loss commit lets it go through after state is saved.
        if (isAdded() && getView() != null) {
            getChildFragmentManager().beginTransaction().replace(R.id.tv_playback_sign_in, form).commitAllowingStateLoss();
        }
    }

    /** Once signed in, the form gives way to the player. */
    private void hideSignIn() {
        Fragment form = getChildFragmentManager().findFragmentById(R.id.tv_playback_sign_in);
        if (form != null) {
            getChildFragmentManager().beginTransaction().remove(form).commitAllowingStateLoss();
        }
    }

    @Override
    public void onItemReady(PlayableItem item) {
        // The queue's next item takes the same entitlement and progress path as the first.
        play(item);
    }

    @Override
    public void onQueueEmpty() {
    }

    /** The remote: select or play/pause toggles playback, left and right seek. */
    public boolean onKey(int keyCode) {
        // True means the key was handled; other keys return false for the caller. Example: a right
        // press at 0:50 seeks to 1:00.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                player.setPlayWhenReady(!player.getPlayWhenReady());
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                player.seekBy(-SEEK_SECONDS, TimeUnit.SECONDS);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                player.seekBy(SEEK_SECONDS, TimeUnit.SECONDS);
                return true;
            default:
                return false;
        }
    }

    public VideoPlaybackController getPlayer() {
        return player;
    }

    @Override
    public void onDestroyView() {
        // The sign-in wait and listener go first, then the current item's progress is saved while
        // the player still exists, then the queue and media session stop and now-playing clears.
        Subscriptions.unsubscribeAll(auth);
        tveController.removeListener(signIn);
        progress.saveProgress(current, player, continueWatchingRepo);
        continuousPlayback.stop();
        mediaSession.stop();
        nowPlayingRepo.setNowPlaying(null);
        super.onDestroyView();
    }

    /**
     * A saved item resumes where it was left, as on the phone's video screen; the controls row
     * follows the item's progress.
     */
    private class ItemListener extends ContentItemListener {
        @Override
        public void didPlay(PlayheadPosition position) {
            // Zeroing after the seek means a later didPlay of the same item seeks with 0 rather
            // than the saved progress.
            PlaybackUtils.seekToProgress(player, resumeProgress);
            resumeProgress = 0;
        }

        @Override
        public void didProgress(PlayheadInterval interval) {
            // Posting to the view runs the update on the UI thread; once the view is gone nothing
            // is posted.
            View view = getView();
            if (view != null) {
                view.post(TvPlaybackFragment.this::showProgress);
            }
        }
    }

    /** The controls row's bar and times show the position and the duration, as leanback's playback glue sets its row. */
    private void showProgress() {
        // Skips the update unless the duration is positive. Example: 125000 ms of 1800000 ms shows
        // "02:05" and "30:00".
        long duration = PlaybackUtils.getMillisOrNegative(player.getCurrentContentItem());
        if (duration > 0) {
            long position = player.getPlayheadPosition().toAbsolute(player.getCurrentContentItem().getValue()).timeIn(TimeUnit.MILLISECONDS);
            SegmentedProgressBar bar = (SegmentedProgressBar) controlsRow.x_2.findViewById(R.id.playback_progress);
            // The int casts fit durations up to about 596 hours of milliseconds.
            bar.setMax((int) duration);
            bar.setPosition((int) position);
            ((TextView) controlsRow.x_2.findViewById(R.id.current_time)).setText(DateUtils.formatElapsedTime(position / 1000));
            ((TextView) controlsRow.x_2.findViewById(R.id.total_time)).setText(DateUtils.formatElapsedTime(duration / 1000));
        }
    }

    /** The item's show, title, subtitle and description. */
    static class ItemMetaPresenter extends VideoMetaPresenter {
        @Override
        protected void bindMetaData(MetaViewHolder holder, Object item) {
            // Only playable items may be bound; the parent title fills the title slot and the
            // item's own title goes below it.
            PlayableItem playable = (PlayableItem) item;
            holder.getTitleView().setText(playable.getParentTitle());
            holder.getSubtitle1View().setText(playable.getTitle());
            holder.getSubtitle2View().setText(playable.getSubTitle());
            holder.getDescriptionView().setText(playable.getDescription());
        }
    }
}
