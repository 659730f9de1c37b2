package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.function.Optional;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;
import com.quadafen.player.time.TimeRange;

import java.util.NavigableMap;

/**
 * Describes a media item's playback: its timing, breaks, volume and state.
 */
public interface PlayerMediaSource {
    /** An empty PlayerMediaSource */
    PlayerMediaSource EMPTY = new PlayerMediaSource() {
        // EMPTY answers every query with a neutral value, so callers need no null checks: empty
        // title, zero times, no breaks, no clips, no properties.
        @NonNull
        @Override
        public String getTitle() {
            return "";
        }

        @NonNull
        @Override
        public TimePosition getPlaybackStart() {
            return TimePosition.ZERO;
        }

        @NonNull
        @Override
        public Optional<Float> getVolume() {
            // The volume is present and zero, not empty. Callers therefore see a muted volume
            // rather than an unset one.
            return Optional.of(0F);
        }

        @NonNull
        @Override
        public NavigableMap<TimePosition, ? extends PlayerMetadata> getBreaks() {
            return Utils2.getEmptyMap();
        }

        @NonNull
        @Override
        public TimeRange getTimeRange(@NonNull PlayerMetadata metadata) {
            // Returns a zero-length range at the start, whatever metadata is passed.
            return TimeRange.of(TimePosition.ZERO, TimePosition.ZERO);
        }

        @Override
        public int indexOfClip(@Nullable PlayerMetadata metadata) {
            // EMPTY holds no clips, so every lookup gives the documented not-found value, -1.
            return -1;
        }

        @Override
        public boolean isLive() {
            // EMPTY reports that it is not live, not an advertisement, not ended and not paused.
            return false;
        }

        @Override
        public boolean isAdvertisement() {
            return false;
        }

        @Override
        public boolean isEnded() {
            return false;
        }

        @Override
        public boolean isPaused() {
            return false;
        }

        @NonNull
        @Override
        public Property getProperties() {
            return PropertyMap.EMPTY_MAP;
        }
    };

    /**
     * Returns the time range of this metadata within the item.
     *
     * @param metadata the metadata to look up
     * @return the time range of this metadata within the item
     */
    @NonNull
    TimeRange getTimeRange(@NonNull PlayerMetadata metadata);

    /**
     * Returns the offset index of the metadata within its item.
     *
     * @param metadata  the metadata to search
     * @return the clip index, -1 if not found.
     */
    int indexOfClip(@Nullable PlayerMetadata metadata);

    /**
     * @return properties defined by the source that this represents
     */
    @NonNull
    Property getProperties();

    /**
     * @return the name to display for this stream.
     */
    @NonNull
    String getTitle();

    /**
     * @return the playhead position to initially set this player to when starting `play`
     */
    @NonNull
    TimePosition getPlaybackStart();

    /**
     * The volume this item has been set to.
     *
     * @return an optional volume
     */
    @NonNull
    Optional<Float> getVolume();

    /**
     * Returns a listing of times with their break information.
     */
    @NonNull
    NavigableMap<TimePosition, ? extends PlayerMetadata> getBreaks();

    /** @return True if this item is loading from a live source */
    boolean isLive();

    /** @return true if this item contains an advertisement */
    boolean isAdvertisement();

    /** @return if playback for this item has ended */
    boolean isEnded();

    /** @return true if playback for this item is currently paused */
    boolean isPaused();
}
