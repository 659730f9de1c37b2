package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.function.Optional;
import com.quadafen.player.time.TimePosition;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PropertyMap;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NavigableMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * A playable item made of one or more ordered clips, laid end to end on one timeline.
 * ContentItemImpl rejects an empty clip list, so clip 0 exists in every built item.
 */
public interface ContentItem extends PlayerMediaSource, Serializable {

  @NonNull
  Mgid getContentId();

  TimePosition getPlaybackStart();

  com.quadafen.player.time.TimeRange getTimeRange(PlayerMetadata clip);

  /**
   * Throws IndexOutOfBoundsException for an index outside 0 to clip count minus 1.
   */
  @NonNull
  MediaItem getClip(int index) throws IndexOutOfBoundsException;

  /**
   * In ContentItemImpl the lookup is by each clip's getSegment() value. When nothing matches it
   * throws rather than returning null.
   */
  @NonNull
  MediaItem getClipById(@NonNull Mgid mgid)
      throws IndexOutOfBoundsException;

  /**
   * Gets the clip at the specified relative playhead position.
   *
   * @param position a relative playhead position.
   * @return the clip at the specified position.
   * @throws IndexOutOfBoundsException if the position is not within the bounds of the content.
   */
  @NonNull
  @Deprecated
  MediaItem getClipAt(@NonNull PlayheadPosition position)
      throws IndexOutOfBoundsException;

  /**
   * Empty for the last clip. In ContentItemImpl a clip that is not in this item throws
   * IllegalArgumentException instead of giving empty.
   */
  @NonNull
  Optional<MediaItem> getNextClip(@NonNull MediaItem clip);

  /**
   * Gets the clip at the specified relative playhead position.
   *
   * @param offset a time offset, relative to the timeline of this content item.
   * @return the clip at the specified position, or {@link Optional#empty()} if there is no such clip.
   */
  @NonNull
  Optional<MediaItem> getClipAtOffset(@NonNull TimePosition offset);

  /**
   * Gets the duration of all clips.
   *
   * @return the duration of all clips in the given unit, or {@code empty} if it is zero.
   */
  @NonNull
  @Deprecated
  Optional<Long> getDuration(@NonNull TimeUnit unit);

  /**
   * Gets the time elapsed since this content item was created.
   *
   * @return the elapsed time in the given unit.
   */
  long getElapsedTime(@NonNull TimeUnit unit);

  /**
   * Gets the time at which the clip with a given index begins, relative to the item start timestamp.
   *
   * @param clip the index of a clip.
   * @return a timestamp relative to the start of the item this clip is a member of.
   */
  @NonNull
  @Deprecated
  PlayheadPosition.Absolute getClipStart(int clip);

  /**
   * Gets the time at which the specified clip begins, relative to the item start timestamp.
   *
   * @param clip a clip.
   * @return a timestamp relative to the start of the item this clip is a member of.
   */
  @NonNull
  @Deprecated
  PlayheadPosition.Absolute getClipStart(@NonNull
                                           MediaItem clip);

  /**
   * Gets the timestamp at which a clip ends, relative to the item start timestamp.
   *
   * @param clip the index of a clip.
   * @return the ending timestamp relative to the start of the item this clip is a member of,
   *     or {@link Optional#empty()} if there is none.
   */
  @NonNull
  @Deprecated
  Optional<PlayheadPosition.Absolute> getClipEndOptional(int clip);

  /**
   * Gets the timestamp at which a clip ends, relative to the item start timestamp.
   *
   * @param clip a clip.
   * @return the ending timestamp relative to the start of the item this clip is a member of,
   *     or {@link Optional#empty()} if there is none.
   */
  @NonNull
  @Deprecated
  Optional<PlayheadPosition.Absolute> getClipEndOptional(@NonNull
                                                             MediaItem clip);

  @NonNull
  UUID getInstanceId();

  /**
   * Throws IllegalArgumentException when the clip is absent. Use indexOfClip to get -1 instead.
   */
  int getClipIndex(@NonNull MediaItem clip);

  @NonNull
  ContentType getContentType();

  @NonNull
  String getAppName();

  @NonNull
  String getMetadataJson();

  @NonNull
  String describe();

  @NonNull
  @Deprecated
  Optional<PlayheadPosition> getEndTimestamp();

  @NonNull
  List<MediaItem> getClips();

  @NonNull
  @Deprecated
  NavigableMap<PlayheadPosition.Absolute, MediaItem> getClipsByStartTime();

  boolean isAuthRequired();

  boolean isCoppaCompliant();

  boolean isEpisode();

  boolean isPlaylist();

  boolean isSingleClip();

  /**
   * Gets the title. Do not confuse with {@link #getTitle()}!
   */
  @NonNull
  Optional<String> getTitle2();

  @NonNull
  Optional<String> getSubtitle();

  /**
   * Gets a link to the document.
   *
   * @return a link to the document.
   */
  @NonNull
  Optional<URI> getLink();

  /**
   * Gets the type of the playlist, if any.
   *
   * @return the type of the playlist.
   */
  @NonNull
  Optional<String> getPlaylistType();

  /**
   * Gets the thumbnail URL.
   *
   * @return the thumbnail URL.
   */
  @NonNull
  Optional<URI> getThumbnailUrl();

  /**
   * Mutable collector handed to build(). In ContentItemImpl, nullable fields left unset fall back
   * to defaults: COPPA compliant, no auth required, metadata "{}" and a random instance id.
   */
  abstract class ContentItemBuilder {

    /**
     * Passed as is to the built item's BaseEntity.
     */
    @NonNull
    public final PropertyMap listeners = new PropertyMap();
    @Nullable
    public String metadata;
    @Nullable
    public Boolean coppaCompliant;
    @NonNull
    public final Mgid contentId;
    @NonNull
    public final String appName;
    @Nullable
    public Boolean authRequired;
    @Nullable
    public String title;
    @Nullable
    public URI link;
    @Nullable
    public String playlistType;
    @Nullable
    public URI thumbnailUrl;
    /**
     * Must hold at least one clip by the time build() runs, or build() fails.
     */
    @Nullable
    public List<? extends MediaItem> clips;
    @Nullable
    public UUID instanceId;
    @Nullable
    public String subtitle;
    /**
     * Only true marks an episode, and only when the first clip is not muted. Null and false give a
     * playlist or a single clip.
     */
    @Nullable
    public Boolean episode;

    /**
     * Neither argument is checked here. ContentItemImpl checks both for null when it is built.
     */
    protected ContentItemBuilder(@NonNull Mgid contentId, @NonNull String appName) {
      this.contentId = contentId;
      this.appName = appName;
    }

    @NonNull
    public ContentItemBuilder withMetadata(@Nullable String metadataJson) {
      this.metadata = metadataJson;
      return this;
    }

    @NonNull
    public ContentItemBuilder withCoppaCompliant(@Nullable Boolean coppaCompliant) {
      this.coppaCompliant = coppaCompliant;
      return this;
    }

    @NonNull
    public ContentItemBuilder withSubtitle(@Nullable String subtitle) {
      this.subtitle = subtitle;
      return this;
    }

    @NonNull
    public ContentItemBuilder withAuthRequired(@Nullable Boolean authRequired) {
      this.authRequired = authRequired;
      return this;
    }

    @NonNull
    public ContentItemBuilder withEpisode(@Nullable Boolean episode) {
      this.episode = episode;
      return this;
    }

    @NonNull
    public ContentItemBuilder withTitle(@Nullable String title) {
      this.title = title;
      return this;
    }

    @NonNull
    public ContentItemBuilder withLink(@Nullable URI link) {
      this.link = link;
      return this;
    }

    @NonNull
    public ContentItemBuilder withPlaylistType(@Nullable String playlistType) {
      this.playlistType = playlistType;
      return this;
    }

    @NonNull
    public ContentItemBuilder withThumbnailUrl(@Nullable URI thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    /**
     * Sets the clips to include in this content item.
     *
     * @param clips a list.
     * @return this.
     */
    @NonNull
    public ContentItemBuilder withClips(@Nullable List<? extends MediaItem> clips) {
      // Copied, so later changes to the caller's list do not reach this builder.
      this.clips = clips == null ? null : new ArrayList<>(clips);
      return this;
    }

    /**
     * Sets the clips to include in this content item.
     *
     * @param clips an array.
     * @return this.
     */
    @NonNull
    public ContentItemBuilder withClips(@Nullable MediaItem... clips) {
      // Arrays.asList wraps the caller's array without copying it, so writes to the array before
      // build() show through. ContentItemImpl copies the clips when built.
      this.clips = clips == null ? null : Arrays.asList(clips);
      return this;
    }

    @NonNull
    public ContentItemBuilder withInstanceId(@Nullable UUID instanceId) {
      this.instanceId = instanceId;
      return this;
    }

    /**
     * ContentItemImpl throws IllegalArgumentException here for an empty clip list, not
     * PlayerException.
     */
    @NonNull
    public abstract ContentItemImpl build()
        throws PlayerException;
  }

  /**
   * Content types.
   */
  enum ContentType {
    /**
     * ContentItemImpl picks the type from the first clip and the clip count. Muted and looping
     * gives DVR, and muted alone gives LIVESTREAM. Otherwise the episode flag and whether there is
     * more than one clip decide.
     */
    SINGLE_CLIP("Single clip", false, false, false),
    FULL_EPISODE("Segmented episode", false, false, true),
    MONOLITHIC_EPISODE("Monolithic episode", false, false, false),
    PLAYLIST("Playlist", false, false, false),
    LIVESTREAM("Livestream", true, false, false),
    DVR("Livestream w/ DVR", true, true, false);
    @NonNull
    public final String label;
    /**
     * live is true only for LIVESTREAM and DVR, dvr only for DVR, and segmented only for
     * FULL_EPISODE.
     */
    public final boolean live;
    public final boolean dvr;
    public final boolean segmented;

    ContentType(@NonNull String label, boolean live, boolean dvr, boolean segmented) {
      this.label = label;
      this.live = live;
      this.dvr = dvr;
      this.segmented = segmented;
    }

    /**
     * Gets the name and label of this type.
     */
    @Override
    @NonNull
    public String toString() {
      // For example, DVR gives "DVR/Livestream w/ DVR".
      return this.name() + '/' + this.label;
    }
  }
}
