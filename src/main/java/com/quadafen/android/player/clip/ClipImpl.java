/*
 * Immutable media item put together by its nested Builder. A caller creates a Builder with a
 * non-null Mgid, sets values through the fluent setters or the public fields, adds a Rendition,
 * and calls build(). The private constructor then reads the builder's values and applies fallbacks
 * for the ones left null. The builder's caption map and its overlay and beacon sets are passed to
 * the clip by reference, so the clip and the builder share them. Getters wrap nullable fields in
 * Optional, and duration queries come from two sources: the clip's own millisecond duration and
 * the Rendition's duration. Equality and hashing use only the rendition and the mgid.
 */
package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.function.Optional;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.UriTemplate;

import java.net.URI;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.quadafen.function.Optional.empty;
import static com.quadafen.function.Optional.of;
import static com.quadafen.function.Optional.ofNullable;
import static com.quadafen.util2.Utils2.firstNonNull;
import static com.quadafen.util2.Utils2.requireNonNull;
import static java.util.Collections.emptySet;
import static java.util.Collections.unmodifiableMap;
import static java.util.Collections.unmodifiableSet;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * Clip implementation to use with the player.
 */
public class ClipImpl extends BaseEntity implements MediaItem {
    private static final long serialVersionUID = 8346449167415959923L;

    @NonNull
    private final Mgid mgid;
    @NonNull
    private final Rendition rendition;
    @NonNull
    private final StreamOffset streamOffset;
    /**
     * Length in milliseconds, converted once by Builder.setLiveStreamTtl. Null means no length was
     * given, and getDurationIn reports that as empty.
     */
    @Nullable
    private final Long duration;
    private final boolean autoPlay;
    private final boolean mgidEnabled;
    @Nullable
    private final String title;
    /**
     * This is the builder's own EnumMap, so it holds at most one URI per CaptionFormat. Callers
     * only ever see it through an unmodifiable view.
     */
    @NonNull
    private final Map<MediaItem.CaptionFormat, URI> uris;
    @Nullable
    private final String rating;
    @Nullable
    private final String genre;
    @Nullable
    private final String ratingCode;
    @Nullable
    private final String episodeNumber;
    @Nullable
    private final String seasonNumber;
    @Nullable
    private final String contentType;
    @Nullable
    private final UriTemplate playlistUri;
    @Nullable
    private final String displaySeo;
    @Nullable
    private final String franchise;
    @Nullable
    private final String eventType;
    @Nullable
    private final String artist;
    @Nullable
    private final String ownerOrg;
    @Nullable
    private final String linearPubDate;
    @Nullable
    private final UriTemplate stillImageUrl;
    @Nullable
    private final UriTemplate mediaPlayerUrl;
    @Nullable
    private final UriTemplate mediaContentUrl;
    @Nullable
    private final UriTemplate videoLinkUrl;
    @Nullable
    private final UriTemplate mediagenUrl;
    /**
     * This is the builder's overlay set itself, not a copy. It is shared with the builder for the
     * life of both objects.
     */
    @NonNull
    private final Set<ClipOverlay> overlays;
    @NonNull
    private final Set<Beacon> beacons;
    /**
     * The only boolean whose fallback is true when the builder leaves it null. isTrackRequired
     * returns it.
     */
    private final boolean liveStream;
    /**
     * The raw value from Builder.setStartTime, with no unit conversion. It is 0 when unset, and
     * getDurationMillis returns it.
     */
    private final long streamOffsetMillis;
    private final boolean streamable;


    /**
     * Runs only from Builder.build(). Scalar values are read once, so builder changes made after
     * build() do not reach this clip's scalar fields. The collections stay linked, though.
     */
    private ClipImpl(@NonNull final Builder builder) {
        // The builder's PropertyMap is passed up to BaseEntity as it is.
        super(builder.properties);
        mgid = builder.mgid;
        // The clip keeps the builder's map reference, so addTranscript calls on the same builder
        // after build() still show up in this clip's getRenditionUris.
        uris = builder.uris;
        // mgid was already checked in the Builder constructor, but rendition is checked only here.
        // A builder that never called addRendition therefore fails at build().
        rendition = requireNonNull("rendition", builder.rendition);
        title = builder.title;
        rating = builder.rating;
        // Genre falls back to the value set by withDescription. For example, genre null with
        // rating "Drama" gives genre "Drama", and if both are null the genre is null.
        genre = Optional.firstNonNull(builder.genre, builder.rating).orElse(null);
        // Each nullable Boolean goes through firstNonNull with false as the fallback before it is
        // stored in a primitive field.
        mgidEnabled = firstNonNull(builder.mgidEnabled, false);
        autoPlay = firstNonNull(builder.autoPlay, false);
        duration = builder.duration;
        stillImageUrl = builder.stillImageUrl;
        streamOffset = firstNonNull(builder.streamOffset, StreamOffset.ZERO);
        displaySeo = builder.displaySeo;
        mediaPlayerUrl = builder.mediaPlayerUrl;
        franchise = builder.franchise;
        eventType = builder.eventType;
        // The builder's sets are final and always initialised, so the builder's own set is kept
        // here and the emptySet fallback is not reached through build().
        overlays = firstNonNull(builder.overlays, emptySet());
        beacons = firstNonNull(builder.beacons, emptySet());
        artist = builder.artist;
        contentType = builder.contentType;
        ratingCode = builder.ratingCode;
        ownerOrg = builder.ownerOrg;
        // True is the fallback here, unlike the false used for the other flags.
        liveStream = firstNonNull(builder.liveStream, true);
        mediaContentUrl = builder.mediaContentUrl;
        playlistUri = builder.playlistUri;
        videoLinkUrl = builder.videoLinkUrl;
        mediagenUrl = builder.mediagenUrl;
        linearPubDate = builder.linearPubDate;
        seasonNumber = builder.seasonNumber;
        episodeNumber = builder.episodeNumber;
        // The value from setStartTime defaults to 0L; the offset set through setTimezone defaults
        // to StreamOffset.ZERO.
        streamOffsetMillis = firstNonNull(builder.streamOffsetMillis, 0L);
        streamable = firstNonNull(builder.streamable, false);
    }

    @Override
    @NonNull
    public Rendition getFormat() {
        return rendition;
    }

    @Override
    @NonNull
    public String getSource() {
        // Goes through getSegment, so the source string is whatever the Mgid's getMgid() returns.
        return getSegment().getMgid();
    }

    @Override
    @NonNull
    public Mgid getSegment() {
        return mgid;
    }

    @Override
    public boolean isMuted() {
        // Returns the flag set by Builder.setLive, false when unset.
        return mgidEnabled;
    }

    @Override
    public boolean isLooping() {
        // Returns the flag set by Builder.setDvr, false when unset.
        return autoPlay;
    }

    @Override
    public boolean isTrackRequired() {
        // Returns the flag set by Builder.withReportable, true when unset.
        return liveStream;
    }

    @Override
    public boolean isAutoPlay() {
        // Returns the flag set by Builder.setStreamable, false when unset.
        return streamable;
    }

    @Override
    public Optional<Long> getDurationIn(final TimeUnit unit) {
        // duration is stored in milliseconds, and TimeUnit.convert truncates toward zero. For
        // example, 90500 ms asked for in SECONDS gives 90.
        return (duration == null) ? empty() : of(unit.convert(duration, MILLISECONDS));
    }

    @Override
    public long getDurationMillis() {
        // Returns the setStartTime value, not the clip's duration field.
        return streamOffsetMillis;
    }

    @Override
    @NonNull
    public Map<MediaItem.CaptionFormat, URI> getRenditionUris() {
        // A read-only view over the map shared with the builder, so it reflects later builder
        // changes rather than being a snapshot.
        return unmodifiableMap(uris);
    }

    @Override
    @NonNull
    public StreamOffset getOffset() {
        return streamOffset;
    }

    @Override
    @NonNull
    public Set<ClipOverlay> getCues() {
        // A view over the builder's overlay set, which holds no nulls because addOverlay skips
        // them.
        return unmodifiableSet(overlays);
    }

    @Override
    @NonNull
    public Set<Beacon> getBeacons() {
        // A view over the builder's beacon set, which holds no nulls because addBeacon skips them.
        return unmodifiableSet(beacons);
    }

    /**
     * Unboxes millis, so a null argument throws NullPointerException. Dividing by 1000.0f keeps
     * fractions, so 2500 gives 2.5.
     */
    static Float toSeconds(final Long millis) {
        //noinspection UnnecessaryUnboxing
        return millis / 1000.0f;
    }

    @Override
    @NonNull
    public Optional<Float> getVolume() {
        // Takes the rendition's duration in milliseconds and maps it through
        // MillisToSecondsFunction, so 90500 ms yields 90.5f. The clip's own duration field is not
        // used.
        return rendition.getDuration(MILLISECONDS).map(MillisToSecondsFunction.getInstance());
    }

    @Override
    public Optional<Long> getDurationInLegacy(final TimeUnit unit) {
        // Reads the Rendition's duration, unlike getDurationIn, which reads this clip's duration
        // field.
        return rendition.getDuration(unit);
    }

    @NonNull
    @Override
    public Optional<String> getContentId2() {
        // Wraps the value from Builder.withTitle, empty when it was never set or was set to null.
        return ofNullable(title);
    }

    @NonNull
    @Override
    public Optional<String> getProgramId() {
        // Wraps the value from Builder.withArtist.
        return ofNullable(artist);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getExpiry() {
        // Wraps the template from Builder.withThumbnailUrl.
        return ofNullable(stillImageUrl);
    }

    @NonNull
    @Override
    public Optional<String> getAssetId() {
        // Wraps the value from Builder.withSeoTitle.
        return ofNullable(displaySeo);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getReleaseDate() {
        // Wraps the template from Builder.withMediaPlayer.
        return ofNullable(mediaPlayerUrl);
    }

    @NonNull
    @Override
    public Optional<String> getTitle() {
        // Wraps the value from Builder.withFranchise.
        return ofNullable(franchise);
    }

    @NonNull
    @Override
    public Optional<String> getDescription() {
        // Wraps the value from Builder.withEventType.
        return ofNullable(eventType);
    }

    @NonNull
    @Override
    public Optional<String> getRating() {
        // Wraps the value from Builder.withDescription, which is also the genre fallback.
        return ofNullable(rating);
    }

    @NonNull
    @Override
    public Optional<String> getGenre() {
        // Wraps the genre as resolved in the constructor, so it can hold the rating value when no
        // genre was given.
        return ofNullable(genre);
    }

    @NonNull
    @Override
    public Optional<String> getSeriesName() {
        // Wraps the value from Builder.withContentType.
        return ofNullable(contentType);
    }

    @NonNull
    @Override
    public Optional<String> getEpisodeName() {
        // Wraps the value from Builder.withRating.
        return ofNullable(ratingCode);
    }

    @NonNull
    @Override
    public Optional<String> getNetwork() {
        // Wraps the value from Builder.withOwnerOrg.
        return ofNullable(ownerOrg);
    }

    @NonNull
    @Override
    public Optional<String> getCountry() {
        // Wraps the value from Builder.withLinearPubDate.
        return ofNullable(linearPubDate);
    }

    @NonNull
    @Override
    public Optional<String> getSubtitleLabel() {
        // Wraps the value from Builder.withSeasonNumber.
        return ofNullable(seasonNumber);
    }

    @NonNull
    @Override
    public Optional<String> getSubtitleLanguage() {
        // Wraps the value from Builder.withEpisodeNumber.
        return ofNullable(episodeNumber);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getStartTime() {
        // Wraps the template from Builder.withContentUrl.
        return ofNullable(mediaContentUrl);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getEndTime() {
        // Wraps the template from Builder.withPlaylistUri.
        return ofNullable(playlistUri);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getAdStart() {
        // Wraps the template from Builder.withLink.
        return ofNullable(videoLinkUrl);
    }

    @NonNull
    @Override
    public Optional<UriTemplate> getAdEnd() {
        // Wraps the template from Builder.setUriTemplate.
        return ofNullable(mediagenUrl);
    }

    @Override
    public String toString() {
        // Asks the rendition for its duration twice: once to test whether it is present, then
        // again to read the value.
        return String.format("VMNClipImpl(%s %sms)", mgid, rendition.getDuration(MILLISECONDS).isPresent()
                ? rendition.getDuration(MILLISECONDS).getValue()
                : "No duration");
    }

    @Override
    public String getContentId() {
        // Builds a multi-line dump with one name=value pair per line. The duration line comes from
        // getDurationInLegacy, so it shows the rendition's duration rather than this clip's
        // duration field.
        final StringBuilder sb = new StringBuilder()
                .append(getClass().getSimpleName()).append('{')
                .append("\nmgid=").append(mgid)
                .append("\ntitle=").append(title)
                .append("\nduration=").append(
                        getDurationInLegacy(MILLISECONDS).isPresent()
                                ? String.valueOf(getDurationInLegacy(MILLISECONDS).getValue()) + "ms"
                                : "(no duration)"
                )
                .append("\ncontentType=").append(contentType)
                .append("\nrendition=").append(rendition)
                .append("\nrating=").append(ratingCode)
                .append("\nseasonNumber=").append(seasonNumber)
                .append("\nepisodeNumber=").append(episodeNumber)
                .append("\nplaylistUri=").append(playlistUri)
                .append("\ndisplaySEO=").append(displaySeo)
                .append("\nfranchise=").append(franchise)
                .append("\neventType=").append(eventType)
                .append("\nartist=").append(artist)
                .append("\nownerOrg=").append(ownerOrg)
                .append("\nlinearPubDate=").append(linearPubDate)
                .append("\nstillImageUrl=").append(stillImageUrl)
                .append("\nmediaPlayerURL=").append(mediaPlayerUrl)
                .append("\nmediaContentURL=").append(mediaContentUrl)
                .append("\nplaylistUri=").append(playlistUri)
                .append("\nvideoLinkURL=").append(videoLinkUrl)
                .append("\nmediagenURL=").append(mediagenUrl)
                .append("\nstreamOffset=").append(streamOffset)
                .append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(final Object other) {
        // Only rendition and mgid take part, so two clips with the same pair but different titles
        // or overlays compare equal. The exact-class test means a subclass instance never equals a
        // plain ClipImpl.
        boolean result = false;

        if (this == other) {
            result = true;
        } else if (other != null && getClass() == other.getClass()) {
            final ClipImpl that = (ClipImpl) other;
            if (rendition.equals(that.rendition)) {
                result = mgid.equals(that.mgid);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal clips always get equal
        // hashes.
        int result = rendition.hashCode();
        result = (31 * result) + mgid.hashCode();
        return result;
    }

    /**
     * A mutable collector with no synchronization. Its public fields can also be assigned directly
     * instead of through the setters. Only mgid, given in the constructor, and rendition, given
     * before build(), are required.
     */
    public static class Builder {
        @NonNull
        public final Mgid mgid;
        @NonNull
        public final Map<MediaItem.CaptionFormat, URI> uris = new EnumMap<>(MediaItem.CaptionFormat.class);
        @NonNull
        public final PropertyMap properties = new PropertyMap();
        @NonNull
        private final Set<ClipOverlay> overlays = new HashSet<>(0);
        @NonNull
        private final Set<Beacon> beacons = new HashSet<>(0);
        @Nullable
        public String title;
        @Nullable
        public String rating;
        @Nullable
        public String genre;
        @Nullable
        public Rendition rendition;
        @Nullable
        public String segment;
        @Nullable
        public UUID uuid;
        @Nullable
        public Boolean mgidEnabled;
        @Nullable
        public Boolean autoPlay;
        @Nullable
        public Boolean streamable;
        @Nullable
        public Long duration;
        @Nullable
        public UriTemplate stillImageUrl;
        @Nullable
        public StreamOffset streamOffset;
        @Nullable
        public String displaySeo;
        @Nullable
        public String franchise;
        @Nullable
        public String eventType;
        @Nullable
        public UriTemplate videoLinkUrl;
        @Nullable
        public String artist;
        @Nullable
        public String contentType;
        @Nullable
        public String ratingCode;
        @Nullable
        public String ownerOrg;
        @Nullable
        public String linearPubDate;
        @Nullable
        public String seasonNumber;
        @Nullable
        public String episodeNumber;
        @Nullable
        public UriTemplate mediagenUrl;
        @Nullable
        public UriTemplate playlistUri;
        @Nullable
        public UriTemplate mediaContentUrl;
        @Nullable
        public UriTemplate mediaPlayerUrl;
        @Nullable
        public Long streamOffsetMillis;
        @Nullable
        public Boolean liveStream;

        public Builder(@NonNull final Mgid mgid) {
            // mgid is checked here at construction, so ClipImpl does not check it again.
            this.mgid = requireNonNull("mgid", mgid);
        }

        @NonNull
        public Builder addRendition(@NonNull final Rendition rendition) {
            // Replaces any earlier rendition, so the last call wins.
            this.rendition = rendition;
            return this;
        }

        @NonNull
        public Builder setSource(@NonNull final String segment) {
            this.segment = segment;
            return this;
        }

        @NonNull
        public Builder a(@Nullable final UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        @NonNull
        public Builder withTitle(@Nullable final String title) {
            this.title = title;
            return this;
        }

        @NonNull
        public Builder setLive(@Nullable final Boolean mgidEnabled) {
            this.mgidEnabled = mgidEnabled;
            return this;
        }

        @NonNull
        public Builder setDvr(@Nullable final Boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        @NonNull
        public Builder setLiveStreamTtl(@Nullable final Long value, @Nullable final TimeUnit unit) {
            // Converts to milliseconds right away so the clip stores a single unit; 2 MINUTES
            // becomes 120000. A null value clears the duration. On overflow, TimeUnit.convert
            // saturates at Long.MAX_VALUE, and a non-null value with a null unit throws.
            duration = (value == null) ? null : MILLISECONDS.convert(value, unit);
            return this;
        }

        @NonNull
        public Builder withThumbnailUrl(@Nullable final UriTemplate stillImageUrl) {
            this.stillImageUrl = stillImageUrl;
            return this;
        }

        @NonNull
        public Builder setTimezone(@Nullable final StreamOffset streamOffset) {
            this.streamOffset = streamOffset;
            return this;
        }

        @NonNull
        public Builder withSeoTitle(@Nullable final String displaySeo) {
            this.displaySeo = displaySeo;
            return this;
        }

        @NonNull
        public Builder withFranchise(@Nullable final String franchise) {
            this.franchise = franchise;
            return this;
        }

        @NonNull
        public Builder withEventType(@Nullable final String eventType) {
            this.eventType = eventType;
            return this;
        }

        @NonNull
        public Builder withArtist(@Nullable final String artist) {
            this.artist = artist;
            return this;
        }

        @NonNull
        public Builder withContentType(@Nullable final String contentType) {
            this.contentType = contentType;
            return this;
        }

        @NonNull
        public Builder withRating(@Nullable final String ratingCode) {
            // Sets ratingCode, which getEpisodeName returns and getContentId prints on its rating
            // line.
            this.ratingCode = ratingCode;
            return this;
        }

        @NonNull
        public Builder withOwnerOrg(@Nullable final String ownerOrg) {
            this.ownerOrg = ownerOrg;
            return this;
        }

        @NonNull
        public Builder withReportable(@Nullable final Boolean liveStream) {
            this.liveStream = liveStream;
            return this;
        }

        @NonNull
        public Builder withDescription(@Nullable final String rating) {
            // Sets rating, which also becomes the genre when k is not called or is given null.
            this.rating = rating;
            return this;
        }

        @NonNull
        public Builder k(@Nullable final String genre) {
            // Sets genre. When it stays null, the clip uses the value from withDescription
            // instead.
            this.genre = genre;
            return this;
        }

        @NonNull
        public Builder withLink(@Nullable final UriTemplate videoLinkUrl) {
            this.videoLinkUrl = videoLinkUrl;
            return this;
        }

        @NonNull
        public Builder withMediaPlayer(@Nullable final UriTemplate mediaPlayerUrl) {
            this.mediaPlayerUrl = mediaPlayerUrl;
            return this;
        }

        @NonNull
        public Builder withContentUrl(@Nullable final UriTemplate mediaContentUrl) {
            this.mediaContentUrl = mediaContentUrl;
            return this;
        }

        @NonNull
        public Builder withPlaylistUri(@Nullable final UriTemplate playlistUri) {
            this.playlistUri = playlistUri;
            return this;
        }

        @NonNull
        public Builder setUriTemplate(@Nullable final UriTemplate mediagenUrl) {
            this.mediagenUrl = mediagenUrl;
            return this;
        }

        @NonNull
        public Builder withLinearPubDate(@Nullable final String linearPubDate) {
            this.linearPubDate = linearPubDate;
            return this;
        }

        @NonNull
        public Builder withSeasonNumber(@Nullable final String seasonNumber) {
            this.seasonNumber = seasonNumber;
            return this;
        }

        @NonNull
        public Builder withEpisodeNumber(@Nullable final String episodeNumber) {
            this.episodeNumber = episodeNumber;
            return this;
        }

        @NonNull
        public Builder setStartTime(@Nullable final Long streamOffsetMillis) {
            // Stored as given, with no unit conversion. The clip returns it from
            // getDurationMillis.
            this.streamOffsetMillis = streamOffsetMillis;
            return this;
        }

        @NonNull
        public Builder setStreamable(@Nullable final Boolean streamable) {
            this.streamable = streamable;
            return this;
        }

        @NonNull
        public Builder addOverlay(@Nullable final ClipOverlay overlay) {
            // Null overlays are skipped instead of being stored.
            if (overlay != null) {
                overlays.add(overlay);
            }
            return this;
        }

        @NonNull
        public Builder addBeacon(@Nullable final Beacon beacon) {
            // Null beacons are skipped, and duplicates collapse according to Beacon's equals.
            if (beacon != null) {
                beacons.add(beacon);
            }
            return this;
        }

        @NonNull
        public Builder addTranscript(@Nullable final MediaItem.CaptionFormat captionFormat, @Nullable final URI uri) {
            // A null format is ignored, which also keeps it out of the EnumMap as a key. A null
            // uri removes that format's entry, so passing null undoes an earlier call.
            if (captionFormat != null) {
                if (uri == null) {
                    uris.remove(captionFormat);
                } else {
                    uris.put(captionFormat, uri);
                }
            }
            return this;
        }

        @NonNull
        public ClipImpl build() {
            // Each call makes a new clip, but every clip from one builder shares its uris map and
            // its overlay and beacon sets.
            return new ClipImpl(this);
        }
    }
}
