/*
 * Mirrors the TV player's state and the now-playing item into a media session. start registers a
 * player listener and, on its first call, creates and activates the session. The listener's
 * callbacks record the playhead position and a coarse state, and each one republishes the playback
 * state. updateMetadata builds now-playing metadata from a playable item, using the loaded content
 * item's duration as a fallback, and publishes it once the artwork load succeeds or fails. stop
 * detaches the listener, stops and releases the player, then releases the session.
 */
package com.quadafen.android.me.tv.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.config.DeviceInfo;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.media.Duration;
import com.quadafen.android.me.models.media.Image;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.util2.PlayerException;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;

/**
 * Publishes playback state and now-playing metadata to a media session.
 */
public class MediaSessionController {
    /**
     * Target size in pixels requested from Glide for the artwork bitmap.
     */
    private static final int ART_WIDTH = 500;
    private static final int ART_HEIGHT = 500;

    /**
     * The app flavor name followed by "Session", used as the session tag.
     */
    private final String sessionName = AppConfig.getFlavor() + "Session";
    private final Activity activity;
    private final TVPlayerController tvPlayerController;

    /**
     * Kept so stop can remove the same instance; start replaces it on each call, so only the
     * latest one is removed.
     */
    private PlayerEventListener playerListener;

    private MediaSessionCompat mediaSession;
    /**
     * Last state set by the player listener; updatePlaybackState reduces it to paused or playing.
     */
    private int playbackState = PlaybackStateCompat.STATE_NONE;
    /**
     * Absolute playhead position in milliseconds; reset to 0 on unload.
     */
    private long playbackPosition = 0;
    /**
     * Set when content loads and not cleared on unload; used to convert relative playhead
     * positions and as the duration fallback.
     */
    private ContentItem loadedContentItem;

    public MediaSessionController(@NonNull Activity activity,
                                  @NonNull TVPlayerController tvPlayerController) {
        this.activity = activity;
        this.tvPlayerController = tvPlayerController;
    }

    /**
     * Does nothing when media sessions are disabled for the device. A new player listener is
     * registered on every call, but the session is created, activated and given its first state
     * only when none exists.
     */
    public void start() {
        if (canStartSession()) {
            playerListener = createPlayerListener();
            tvPlayerController.addPlayerListener(playerListener);
            if (mediaSession == null) {
                mediaSession = new MediaSessionCompat(activity, sessionName);
                mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
                setActive(true);
                // With playbackState still STATE_NONE, this first publish reports paused at
                // position 0.
                updatePlaybackState();
            }
        }
    }

    /**
     * Requires a non-null mediaSession. The advertised actions are always play, pause and
     * play/pause, whatever the state.
     */
    private void updatePlaybackState() {
        PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder();
        long actions = PlaybackStateCompat.ACTION_PLAY
                | PlaybackStateCompat.ACTION_PAUSE
                | PlaybackStateCompat.ACTION_PLAY_PAUSE;

        stateBuilder.setActions(actions);

        final boolean isPaused = playbackState == PlaybackStateCompat.STATE_PAUSED;
        final boolean isNoPlayer = playbackState == PlaybackStateCompat.STATE_NONE;

        // anything other than paused or no player is reported as playing
        final boolean setPaused = isPaused || isNoPlayer;

        int state;
        float speed;
        // So STATE_NONE after an error or unload shows as paused, not stopped.
        if (setPaused) {
            state = PlaybackStateCompat.STATE_PAUSED;
            speed = 0;
        } else {
            state = PlaybackStateCompat.STATE_PLAYING;
            speed = 1;
        }

        // Example: after didStop at 42000 ms, this publishes STATE_PAUSED at position 42000 with
        // speed 0.
        stateBuilder.setState(state, playbackPosition, speed);

        mediaSession.setPlaybackState(stateBuilder.build());
    }

    /**
     * Does nothing when sessions are disabled. Metadata is published only from Glide's callbacks,
     * so nothing is set until the art request finishes. The target captures the builder, and a
     * bitmap is added to it only on success.
     */
    public void updateMetadata(final PlayableItem playableItem) {
        if (canStartSession()) {
            final MediaMetadataCompat.Builder metadataBuilder = new MediaMetadataCompat.Builder();
            final String mediaId = playableItem.getId();
            final String title = playableItem.getParentTitle();
            final String descriptionPrefix = playableItem.getTitle();
            final String description = playableItem.getDescription();
            final String subtitle = playableItem.getTitle();
            final String showTitle = playableItem.getParentTitle();
            // Uses the first image's URL, or an empty string when the item has no image.
            final String imageUrl = playableItem
                    .hasImage() ? playableItem.getImages().get(0).getUrl() : "";
            final Duration duration = playableItem.getDuration();
            // A missing duration counts as 0.
            Long milliseconds = duration == null ? 0L : duration.getMilliseconds();

            // Example: an item reporting 0 ms while the player has a 1,800,000 ms item loaded
            // publishes 1,800,000. If no item is loaded, or it has no duration, 0 is published.
            if (milliseconds <= 0 && loadedContentItem != null) {
                milliseconds = loadedContentItem.getDuration(TimeUnit.MILLISECONDS).orElse(0L);
            }

            final Long durationMillis = milliseconds;

            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, mediaId);
            // The display title and artist both take the parent title, and the display subtitle
            // and title both take the item title.
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, title);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_SUBTITLE, descriptionPrefix);
            metadataBuilder
                    .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_DESCRIPTION, description);
            metadataBuilder.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, durationMillis);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_TITLE, subtitle);
            metadataBuilder.putString(MediaMetadataCompat.METADATA_KEY_ARTIST, showTitle);

            Glide.with(activity)
                    .load(Uri.parse(imageUrl))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>(ART_WIDTH, ART_HEIGHT) {

                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    GlideAnimation glideAnimation) {
                            this.applyArt(resource, glideAnimation);
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The text fields are still published without art.
                            timber.log.Timber.w(e, "NowPlaying card image failed to load.");
                            // stop may have released the session while the image was loading.
                            if (mediaSession != null) {
                                mediaSession.setMetadata(metadataBuilder.build());
                            }
                        }

                        // Called from onResourceReady. It adds the bitmap as art, then publishes.
                        public void applyArt(Bitmap resource,
                                             GlideAnimation glideAnimation) {
                            metadataBuilder.putBitmap(MediaMetadataCompat.METADATA_KEY_ART, resource);
                            if (mediaSession != null) {
                                mediaSession.setMetadata(metadataBuilder.build());
                            }
                        }
                    });
        }
    }

    /**
     * Ad start and stop map to playing and paused without changing the position. Errors map to
     * none, which is shown as paused.
     */
    private PlayerEventListener createPlayerListener() {
        return new ContentItemListener() {
            @Override
            public void didLoadContentItem(final ContentItem playingItem) {
                super.didLoadContentItem(playingItem);
                // Kept for later position conversion and the duration fallback.
                loadedContentItem = playingItem;
            }

            @Override
            public void didEncounterError(final PlayerException pe) {
                setPlaybackState(PlaybackStateCompat.STATE_NONE);
            }

            @Override
            public void didPlayAd(final long adLengthInMillis) {
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void didStopAd(final long currentPositionInMS) {
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void didPlay(final PlayheadPosition currentPosition) {
                // Converts the position, which is relative to the loaded item, into absolute
                // milliseconds.
                final long playheadPositionMS = currentPosition
                        .toAbsolute(loadedContentItem)
                        .timeIn(TimeUnit.MILLISECONDS);
                playbackPosition = playheadPositionMS;
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }

            @Override
            public void didStop(final PlayheadPosition currentPosition) {
                final long playheadPositionMS = currentPosition
                        .toAbsolute(loadedContentItem)
                        .timeIn(TimeUnit.MILLISECONDS);
                playbackPosition = playheadPositionMS;
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void didUnloadContentItem(final ContentItem unloadedItem) {
                // Resets the position so the next published state starts at 0.
                playbackPosition = 0L;
                setPlaybackState(PlaybackStateCompat.STATE_NONE);
            }

            @Override
            public void didStall(final PlayheadPosition currentPosition) {
                // A stall is reported as paused at the stall position; didEndStall reports playing
                // again.
                final long playheadPositionMS = currentPosition
                        .toAbsolute(loadedContentItem)
                        .timeIn(TimeUnit.MILLISECONDS);
                playbackPosition = playheadPositionMS;
                setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }

            @Override
            public void didEndStall(final PlayheadPosition currentPosition) {
                final long playheadPositionMS = currentPosition
                        .toAbsolute(loadedContentItem)
                        .timeIn(TimeUnit.MILLISECONDS);
                playbackPosition = playheadPositionMS;
                setPlaybackState(PlaybackStateCompat.STATE_PLAYING);
            }
        };
    }

    /**
     * Every call republishes immediately, even when the state is unchanged.
     */
    private void setPlaybackState(final int state) {
        playbackState = state;
        updatePlaybackState();
    }

    /**
     * The listener is removed before the player is stopped, so the stop callbacks no longer update
     * this session. A later start creates a new session.
     */
    public void stop() {
        tvPlayerController.removePlayerListener(playerListener);
        tvPlayerController.stopPlayback();
        tvPlayerController.releasePlayer();
        releaseSession();
    }

    private void releaseSession() {
        if (mediaSession != null) {
            mediaSession.release();
            // Nulling it lets start create a fresh session, and it makes pending Glide callbacks
            // skip publishing.
            mediaSession = null;
        }
    }

    /**
     * Ignored when no session exists.
     */
    public void setActive(boolean isActive) {
        if (mediaSession != null) {
            mediaSession.setActive(isActive);
        }
    }

    private boolean canStartSession() {
        // The device check shared by start and updateMetadata.
        return !DeviceInfo.isMediaSessionDisabled(activity);
    }

    /**
     * Retained only in source, so it does not exist at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SessionFlag {
    }
}
