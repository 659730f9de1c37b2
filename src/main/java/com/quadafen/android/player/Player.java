/*
 * Declares the player contract. Queries return Optional values that may be empty, a few setters
 * change muting, the ad session and the drawing surface, and seekTo moves the playhead. Delegator
 * is parameterized with PlayerListener, whose callbacks come in two sets: older ones marked
 * deprecated, mostly keyed by ContentItem, and item callbacks keyed by an AdSessionListener.
 * PlayerListenerAdapter gives all of them empty bodies.
 */
package com.quadafen.android.player;

import android.support.annotation.Nullable;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.util2.PlayerException;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Defines the interface for interacting with the player.
 * </p>
 */
public interface Player extends Delegator<Player.PlayerListener> {

  /**
   * Holds a PlayerException when one is present and is empty otherwise, so callers check presence
   * before reading.
   */
  Optional<PlayerException> getErrorStream();

  /**
   * Get the current ad session.
   *
   * @return an Optional containing the current {@link AdSession} if there is one
   */
  Optional<AdSession> getPlaybackStates();

  /**
   * Sets the playback state
   *
   * @param newState the new PlaybackState
   */
  void setPlaybackStates(Optional<AdSession> newState);

  void setMuted(boolean muted);

  /**
   * Empty when no MediaClip is available, so callers must not assume a value.
   */
  Optional<MediaClip> getPlaylistStream();

  /**
   * Optional playback time in the given unit.
   *
   * @return an optional playback time
   */
  Optional<Long> getPlaybackTimes(TimeUnit unit);

  /**
   * Empty when there is no current ContentItem.
   */
  Optional<ContentItem> getCurrentItems();

  /**
   * Unlike the queries above, this and getLastError return a PlayheadPosition directly instead of
   * an Optional.
   */
  PlayheadPosition getLastEvent();

  PlayheadPosition getLastError();

  /**
   * Takes the same PlayheadPosition type that getLastEvent and getLastError return, so a recorded
   * position can be passed straight back as a seek target.
   */
  void seekTo(PlayheadPosition eventPlayhead);

  /**
   * @return true if the player is currently playing an item
   */
  boolean isPlaying();

  void setSurface(@Nullable PlayerSurface surface);

  /**
   * Callbacks for player and item events. Most deprecated ones identify the item by ContentItem.
   * The others take the AdSession.AdSessionListener of the item concerned, apart from
   * onPlayerError and onWarning, which cover problems not tied to one item.
   */
  interface PlayerListener {

    /**
     * Receives both the AdSession and its AdSessionListener; unlike the other deprecated
     * callbacks, it carries no ContentItem.
     */
    @Deprecated
    void onPlaybackItemChanged(AdSession sessionType, AdSession.AdSessionListener sender);

    @Deprecated
    void onMediaStarted(ContentItem mediaItem);

    /**
     * Has the same controls and boolean arguments as onItemLoadCompleted, but names the item by
     * ContentItem instead of AdSessionListener.
     */
    @Deprecated
    void onMediaLoaded(ContentItem item, PlayerControls controls, boolean end_of_queue);

    @Deprecated
    void onMediaLoadFailed(ContentItem item, PlayerControls controls, PlayheadPosition errorPosition);

    @Deprecated
    void onMediaStateChanged(ContentItem item, PlayheadPosition playbackState);

    @Deprecated
    void onMediaRemoved(ContentItem item, MediaItem mediaItem);

    @Deprecated
    void onMediaStopped(ContentItem item, PlayheadPosition position);

    @Deprecated
    void onMediaRequested(ContentItem item, MediaItem mediaItem);

    @Deprecated
    void onMediaRequestCompleted(ContentItem item, MediaItem mediaItem, boolean playAhead);

    @Deprecated
    void onMediaRequestFailed(ContentItem item, MediaItem mediaItem, PlayheadPosition errorPosition);

    /**
     * The visibility state of the content item has changed
     *
     * @param visible {@code true} if the item is visible
     */
    @Deprecated
    void onMediaVisibilityChanged(ContentItem item, boolean visible);

    /**
     * The player encountered an error
     */
    void onPlayerError(PlayheadInterval error);

    @Deprecated
    void onMediaError(ContentItem item, PlayheadInterval error);

    @Deprecated
    void onMediaPlayingChanged(ContentItem item, boolean playing);

    /**
     * From here on the item callbacks receive the AdSessionListener of the item concerned. The
     * failure callbacks add a PlayheadPosition, and onItemError adds a PlayheadInterval.
     */
    void onItemRequestFailed(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem, PlayheadPosition errorPosition);

    void onItemRequestCompleted(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem, boolean playAhead);

    void onItemRequested(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem);

    void onItemRemoved(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem);

    void onItemStopped(AdSession.AdSessionListener adSessionListener, PlayheadPosition freezePosition);

    void onItemPlayingChanged(AdSession.AdSessionListener adSessionListener, boolean playing);

    void onItemEnded(AdSession.AdSessionListener adSessionListener);

    void onItemLoaded(AdSession.AdSessionListener adSessionListener);

    void onItemLoadFailed(AdSession.AdSessionListener adSessionListener, PlayerControls playerControls, PlayheadPosition failPosition);

    /**
     * The visibility state of the item has changed
     *
     * @param visible {@code true} if the item is visible
     */
    void onItemVisibilityChanged(AdSession.AdSessionListener adSessionListener, boolean visible);

    void onItemStateChanged(AdSession.AdSessionListener adSessionListener, PlayheadPosition playbackState);

    void onItemError(AdSession.AdSessionListener adSessionListener, PlayheadInterval error);

    void onItemLoadCompleted(AdSession.AdSessionListener adSessionListener, PlayerControls playerControls, boolean autoplay);

    /**
     * A non-fatal error occurred in the player.
     *
     * @param exception the error
     */
    void onWarning(PlayerException exception);
  }

  /**
   * Gives every PlayerListener callback, deprecated ones included, an empty body, so a listener
   * can extend it and override only the events it cares about. Because the class is concrete, any
   * callback added to PlayerListener needs a body here too, or this class stops compiling.
   */
  class PlayerListenerAdapter implements PlayerListener {
    /**
     * The deprecated callbacks do nothing by default, so a subclass that overrides only item
     * callbacks silently ignores these events.
     */
    @Override
    public void onMediaStarted(ContentItem mediaItem) {
    }

    @Override
    public void onMediaLoaded(ContentItem item, PlayerControls controls, boolean end_of_queue) {
    }

    @Override
    public void onMediaLoadFailed(ContentItem item, PlayerControls controls, PlayheadPosition errorPosition) {
    }

    @Override
    public void onMediaStateChanged(ContentItem item, PlayheadPosition playbackState) {
    }

    @Override
    public void onMediaRemoved(ContentItem item, MediaItem mediaItem) {
    }

    @Override
    public void onMediaStopped(ContentItem item, PlayheadPosition position) {
    }

    @Override
    public void onMediaVisibilityChanged(ContentItem item, boolean visible) {
    }

    /**
     * Not deprecated; override this to receive errors that are not tied to one item.
     */
    @Override
    public void onPlayerError(PlayheadInterval error) {
    }

    @Override
    public void onMediaError(ContentItem item, PlayheadInterval error) {
    }

    @Override
    public void onMediaPlayingChanged(ContentItem item, boolean playing) {
    }

    @Override
    public void onPlaybackItemChanged(AdSession sessionType, AdSession.AdSessionListener sender) {
    }

    @Override
    public void onMediaRequested(ContentItem item, MediaItem mediaItem) {
    }

    @Override
    public void onMediaRequestCompleted(ContentItem item, MediaItem mediaItem, boolean playAhead) {
    }

    @Override
    public void onMediaRequestFailed(ContentItem item, MediaItem mediaItem, PlayheadPosition errorPosition) {
    }

    @Override
    public void onItemStateChanged(AdSession.AdSessionListener adSessionListener, PlayheadPosition playbackState) {
    }

    @Override
    public void onItemStopped(AdSession.AdSessionListener adSessionListener, PlayheadPosition freezePosition) {
    }

    @Override
    public void onItemRequested(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem) {
    }

    @Override
    public void onItemRequestFailed(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem, PlayheadPosition errorPosition) {
    }

    @Override
    public void onItemError(AdSession.AdSessionListener adSessionListener, PlayheadInterval error) {
    }

    @Override
    public void onItemRequestCompleted(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem, boolean playAhead) {
    }

    @Override
    public void onItemRemoved(AdSession.AdSessionListener adSessionListener, MediaItem mediaItem) {
    }

    @Override
    public void onItemPlayingChanged(AdSession.AdSessionListener adSessionListener, boolean playing) {
    }

    @Override
    public void onItemEnded(AdSession.AdSessionListener adSessionListener) {
    }

    @Override
    public void onItemLoaded(AdSession.AdSessionListener adSessionListener) {
    }

    @Override
    public void onItemLoadFailed(AdSession.AdSessionListener adSessionListener, PlayerControls playerControls, PlayheadPosition failPosition) {
    }

    @Override
    public void onItemLoadCompleted(AdSession.AdSessionListener adSessionListener, PlayerControls playerControls, boolean autoplay) {
    }

    @Override
    public void onItemVisibilityChanged(AdSession.AdSessionListener adSessionListener, boolean visible) {
    }

    /**
     * Nonfatal problems arrive here, and the empty default drops them unless a subclass overrides
     * it.
     */
    @Override
    public void onWarning(PlayerException exception) {
    }
  }
}
