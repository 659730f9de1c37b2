/*
 * Holds one playable content item built from an ordered, non-empty list of clips, and answers
 * position queries over it. The constructor copies the builder's values with fallbacks and derives
 * the content type from the first clip's flags and the clip count. computeDuration then walks the
 * clips once, laying them end to end from offset zero and filling four lookup maps. Those maps are
 * transient, so readObject rebuilds them after deserialization. Offset and next-clip lookups go
 * through the small Function, Predicate and Supplier classes in this package, which call back into
 * package-private helpers here.
 */
package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;

import com.quadafen.function.Optional;
import com.quadafen.player.time.TimePosition;
import com.quadafen.player.time.TimeRange;
import com.quadafen.util2.Comparables;
import com.quadafen.util2.Utils2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class ContentItemImpl extends BaseEntity implements ContentItem {
    private static final long serialVersionUID = 6804006234946030859L;
    /**
     * Four transient lookup maps filled by computeDuration: clips by segment id, by start offset
     * and by timeline position, plus each clip's timeline position. Field initializers create them
     * empty before the constructor body runs; deserialization leaves them null, so readObject
     * recreates them.
     */
    private transient Map<Mgid, MediaItem> clipsByMgid = new HashMap<Mgid, MediaItem>(1);
    private transient NavigableMap<PlayheadPosition.Absolute, MediaItem> clipsByStartTime = new TreeMap<PlayheadPosition.Absolute, MediaItem>();
    private transient NavigableMap<TimePosition, MediaItem> clipsByTimeline = new TreeMap<TimePosition, MediaItem>();
    private transient Map<MediaItem, TimePosition> timelineByClip = new HashMap<MediaItem, TimePosition>();
    private final Mgid contentId;
    private final String appName;
    private final boolean coppaCompliant;
    private final String metadataJson;
    private final UUID instanceId;
    private final boolean authRequired;
    private final String title;
    private final String subtitle;
    private final URI link;
    private final String playlistType;
    private final URI thumbnailUrl;
    private final List<MediaItem> clips;
    private final ContentType contentType;
    /**
     * Summed clip length in milliseconds, or null when the sum is zero; it is serialized, so
     * readObject need not keep computeDuration's return value.
     */
    private final Long duration;
    /**
     * Wall-clock millis at construction; it is restored from the stream on deserialization, so
     * getElapsedTime keeps counting from the first construction.
     */
    private final long creationTime;

    private ContentItemImpl(Builder builder) {
        super(builder.listeners);
        // contentId and appName are the two values passed through requireNonNull; equals and
        // hashCode depend on both.
        this.contentId = Utils2.requireNonNull("mgid", builder.contentId);
        this.appName = Utils2.requireNonNull("appName", builder.appName);
        // Each firstNonNull call lists the builder value before its fallback: true for COPPA
        // compliance, "{}" for metadata, a fresh random UUID for the instance id and false for
        // auth-required.
        this.coppaCompliant = ((Boolean) Utils2.firstNonNull(new Boolean[]{builder.coppaCompliant, Boolean.valueOf(true)}))
                .booleanValue();
        this.metadataJson = Utils2.firstNonNull(new String[]{builder.metadata, "{}"});
        this.instanceId = Utils2.firstNonNull(new UUID[]{builder.instanceId, UUID.randomUUID()});
        this.authRequired = ((Boolean) Utils2.firstNonNull(new Boolean[]{builder.authRequired, Boolean.valueOf(false)}))
                .booleanValue();
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.link = builder.link;
        this.playlistType = builder.playlistType;
        this.thumbnailUrl = builder.thumbnailUrl;
        // A null clip list is treated as empty, so both cases end in the exception below; copying
        // keeps later changes to the builder's list out of this item.
        this.clips = builder.clips == null ? Collections.emptyList() : new ArrayList<>(builder.clips);
        if (this.clips.isEmpty()) {
            throw new IllegalArgumentException("Content item must contain at least one clip");
        }
        // The type depends on the first clip only: muted and looping gives DVR, muted alone gives
        // LIVESTREAM; otherwise the episode flag picks FULL_EPISODE or MONOLITHIC_EPISODE, and no
        // flag picks PLAYLIST or SINGLE_CLIP, by whether there is more than one clip. For example,
        // three unmuted clips with episode unset give PLAYLIST.
        if (this.clips.get(0).isMuted() && this.clips.get(0).isLooping()) {
            this.contentType = ContentItem.ContentType.DVR;
        } else if (this.clips.get(0).isMuted() && !this.clips.get(0).isLooping()) {
            this.contentType = ContentItem.ContentType.LIVESTREAM;
        } else if (builder.episode != null && builder.episode.booleanValue()) {
            this.contentType = this.clips.size() > 1 ? ContentItem.ContentType.FULL_EPISODE
                    : ContentItem.ContentType.MONOLITHIC_EPISODE;
        } else {
            this.contentType = this.clips.size() > 1 ? ContentItem.ContentType.PLAYLIST : ContentItem.ContentType.SINGLE_CLIP;
        }
        // Must run after clips is set; it fills the lookup maps, which the field initializers have
        // already created.
        this.duration = computeDuration();
        this.creationTime = System.currentTimeMillis();
    }

    /**
     * Default reading restores the non-transient fields, including clips and duration, but leaves
     * the transient maps null.
     */
    private void readObject(ObjectInputStream aInputStream) throws IOException, ClassNotFoundException {
        aInputStream.defaultReadObject();
        this.clipsByMgid = new HashMap<Mgid, MediaItem>(1);
        this.clipsByStartTime = new TreeMap<PlayheadPosition.Absolute, MediaItem>();
        this.clipsByTimeline = new TreeMap<TimePosition, MediaItem>();
        this.timelineByClip = new HashMap<MediaItem, TimePosition>();
        // Called only to refill the maps; the returned sum is dropped because duration already
        // came from the stream.
        computeDuration();
    }

    // Fills the clip lookup maps and returns the summed clip duration in milliseconds, or null if it is zero.
    private Long computeDuration() {
        // Running sum in milliseconds, which is also the start offset of the current clip.
        long duration = 0;
        for (MediaItem clip : this.clips) {
            // Keyed by getSegment, so a later clip with an equal segment replaces the earlier one
            // here.
            this.clipsByMgid.put(clip.getSegment(), clip);
            // With getPlaybackStart at zero, start offsets and timeline positions coincide; a clip
            // with no volume adds nothing, so the next clip gets the same start offset.
            PlayheadPosition.Absolute start = PlayheadPosition.ofAbsolute(duration, TimeUnit.MILLISECONDS);
            this.clipsByStartTime.put(start, clip);
            TimePosition timeline = TimePosition.plusUnit(getPlaybackStart(), duration, TimeUnit.MILLISECONDS);
            this.clipsByTimeline.put(timeline, clip);
            this.timelineByClip.put(clip, timeline);
            // Volume is read as seconds and rounded to whole milliseconds, and an absent one
            // counts as 0. For clips of 10.5 s and 20 s the starts are 0 and 10500 ms and the
            // total is 30500.
            duration += ((Long) clip.getVolume().map(SecondsToMillisFunction.getInstance()).orElse(Long.valueOf(0))).longValue();
        }
        // Zero, including when no clip has a volume, is stored as null so getDuration, getVolume
        // and getEndTimestamp report empty.
        if (duration == 0L) {
            return null;
        }
        return Long.valueOf(duration);
    }

    /**
     * Multiplies in double and rounds to a long, so 2.5f gives 2500.
     */
    static Long secondsToMillis(Float seconds) {
        return Long.valueOf(Math.round(seconds.floatValue() * 1000.0));
    }

    @Override
    public Mgid getContentId() {
        return this.contentId;
    }

    /**
     * Returns the content id's mgid string, not the builder's optional title, which getTitle2
     * returns.
     */
    @Override
    public String getTitle() {
        return getContentId().getMgid();
    }

    /**
     * Always zero, so timeline positions here are offsets from the first clip's start.
     */
    @Override
    public TimePosition getPlaybackStart() {
        return TimePosition.ZERO;
    }

    /**
     * Float division, so 30500 ms becomes 30.5f.
     */
    static Float millisToSeconds(Long millis) {
        return Float.valueOf(((float) millis.longValue()) / 1000.0f);
    }

    /**
     * The item's total length in seconds, empty when duration is null.
     */
    @Override
    public Optional<Float> getVolume() {
        return Optional.ofNullable(this.duration).map(MillisToSecondsFunction2.getInstance());
    }

    @Override
    public UUID getInstanceId() {
        return this.instanceId;
    }

    @Override
    public ContentType getContentType() {
        return this.contentType;
    }

    @Override
    public String getAppName() {
        return this.appName;
    }

    @Override
    public String getMetadataJson() {
        return this.metadataJson;
    }

    @Override
    public MediaItem getClip(int index) {
        return this.clips.get(index);
    }

    @Override
    public MediaItem getClipById(Mgid mgid) {
        // Looks up clipsByMgid, keyed by each clip's segment; an unknown id throws
        // IndexOutOfBoundsException rather than returning null.
        MediaItem item = this.clipsByMgid.get(mgid);
        if (item != null) {
            return item;
        }
        throw new IndexOutOfBoundsException(mgid.toString());
    }

    @Override
    public MediaItem getClipAt(PlayheadPosition timestamp) {
        // Converts the playhead to a timeline position through PlayheadPosition.toSeconds, then
        // reuses getClipAtOffset; an empty result becomes an IndexOutOfBoundsException naming the
        // timestamp.
        return (MediaItem) getClipAtOffset(PlayheadPosition.toSeconds(timestamp, this)).orElseThrow(OutOfBoundsErrorSupplier
                .of(timestamp));
    }

    static IndexOutOfBoundsException outOfBoundsError(PlayheadPosition timestamp) {
        return new IndexOutOfBoundsException(timestamp.toString());
    }

    @Override
    public Optional<MediaItem> getNextClip(MediaItem clip) {
        // Maps the clip to its index plus one, keeps that only while it is below the clip count,
        // then takes the element at that index. The last clip yields empty; a clip not in this
        // item makes getClipIndex throw IllegalArgumentException instead.
        return Optional.of(clip).map(NextClipIndexFunction.of(this)).filter(IndexInRangePredicate.of(this)).map(ListElementFunction
                .of(this.clips));
    }

    final Integer nextClipIndex(MediaItem clip) {
        return Integer.valueOf(getClipIndex(clip) + 1);
    }

    /**
     * Only the upper bound is checked; indexes from nextClipIndex are never below 1 since
     * getClipIndex returns 0 or more.
     */
    boolean isValidIndex(Integer idx) {
        return idx.intValue() < this.clips.size();
    }

    @Override
    public PlayheadPosition.Absolute getClipStart(MediaItem clip) {
        // The start comes from the timeline range and is converted back through
        // PlayheadPosition.fromSeconds; a clip not in this item throws IllegalArgumentException
        // from getTimeRange.
        return PlayheadPosition.fromSeconds(getTimeRange(clip).start, this);
    }

    @Override
    public PlayheadPosition.Absolute getClipStart(int clip) {
        return getClipStart(this.clips.get(clip));
    }

    @Override
    public Optional<PlayheadPosition.Absolute> getClipEndOptional(MediaItem clip) {
        // Empty when the clip reports no legacy duration; otherwise IntervalPairFunction maps the
        // millisecond length.
        return clip.getDurationInLegacy(TimeUnit.MILLISECONDS).map(IntervalPairFunction.of(this, clip));
    }

    PlayheadPosition.Absolute getClipStartTime(MediaItem clip, Long time) {
        // Clip start moved by time, less 1 ms unless the clip is auto-play; a start at 10000 ms
        // with time 20000 on a clip that is not auto-play gives 29999.
        return getClipStart(clip).plus(time.longValue() - (clip.isAutoPlay() ? 0 : 1),
                TimeUnit.MILLISECONDS);
    }

    @Override
    public Optional<PlayheadPosition.Absolute> getClipEndOptional(int clip) {
        return getClipEndOptional(this.clips.get(clip));
    }

    @Override
    public List<MediaItem> getClips() {
        // Read-only view over the internal list, not a copy.
        return Collections.unmodifiableList(this.clips);
    }

    @Override
    public NavigableMap<PlayheadPosition.Absolute, MediaItem> getClipsByStartTime() {
        return Utils2.unmodifiableNavigableMap(this.clipsByStartTime);
    }

    @Override
    public int getClipIndex(MediaItem clip) {
        // Goes through indexOfClip, so matching uses equals and the first match wins; absence
        // throws instead of returning -1.
        int index = indexOfClip(clip);
        if (index != -1) {
            return index;
        }
        throw new IllegalArgumentException(String.format("Clip %s not found in content item %s", clip.getSegment(),
                getContentId()));
    }

    @Override
    public NavigableMap<TimePosition, ? extends PlayerMetadata> getBreaks() {
        // Exposes the timeline map, so each break position is a clip's start.
        return Utils2.unmodifiableNavigableMap(this.clipsByTimeline);
    }

    @Override
    public Optional<MediaItem> getClipAtOffset(TimePosition timeline) {
        // A null offset gives empty. Otherwise FloorEntryFunction looks up clipsByTimeline,
        // EntryValueFunction takes the clip, and ClipTypeFilter keeps it only when the offset lies
        // before that clip's end.
        return Optional.ofNullable(timeline).map(FloorEntryFunction.of(this.clipsByTimeline)).map(EntryValueFunction.getInstance()).filter(ClipTypeFilter.of(this, timeline));
    }

    boolean isClipAtOffset(TimePosition offset, MediaItem clip) {
        // Strictly less than, so the end is exclusive: for a 10 s clip starting at 0, an offset of
        // exactly 10 s does not match.
        return Comparables.of(offset).isLessThan(getTimeRange(clip).end);
    }

    @Override
    public TimeRange getTimeRange(PlayerMetadata clip) {
        // Looked up in a HashMap, so the clip's equals and hashCode decide membership.
        TimePosition timeline = this.timelineByClip.get(clip);
        if (timeline != null) {
            // The end is start plus the clip's volume in seconds; without one, Float.MAX_VALUE
            // makes the range effectively open-ended.
            return TimeRange.of(timeline, TimePosition.plus(timeline, ((Float) clip.getVolume().orElse(Float.valueOf(3.4028235E38f)))
                    .floatValue()));
        }
        throw new IllegalArgumentException(String.format("Clip %s not found in content item %s", clip.getSource(),
                getContentId()));
    }

    @Override
    public int indexOfClip(PlayerMetadata clip) {
        return this.clips.indexOf(clip);
    }

    @Override
    public Optional<Long> getDuration(TimeUnit units) {
        if (this.duration == null) {
            return Optional.empty();
        }
        // TimeUnit.convert truncates, so 30500 ms requested in seconds gives 30.
        return Optional.of(Long.valueOf(units.convert(this.duration.longValue(), TimeUnit.MILLISECONDS)));
    }

    @Override
    public Optional<PlayheadPosition> getEndTimestamp() {
        if (this.duration == null) {
            return Optional.empty();
        }
        // Subtracts 1 ms unless the first clip is auto-play, so a 30500 ms total gives an end of
        // 30499.
        return Optional.of(PlayheadPosition.ofAbsolute(this.duration.longValue() - (this.clips.get(0)
                .isAutoPlay() ? 0 : 1), TimeUnit.MILLISECONDS));
    }

    @Override
    public boolean isAuthRequired() {
        return this.authRequired;
    }

    @Override
    public boolean isLive() {
        // Both this flag and isAdvertisement read the first clip alone, as the constructor does
        // when it picks the content type.
        return this.clips.get(0).isMuted();
    }

    @Override
    public boolean isAdvertisement() {
        return this.clips.get(0).isLooping();
    }

    @Override
    public boolean isEnded() {
        // False only when the first clip is muted and not looping, the LIVESTREAM case.
        return !isLive() || isAdvertisement();
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    @Override
    public boolean isCoppaCompliant() {
        return this.coppaCompliant;
    }

    @Override
    public boolean isEpisode() {
        return getContentType() == ContentType.FULL_EPISODE || getContentType() == ContentType.MONOLITHIC_EPISODE;
    }

    @Override
    public boolean isPlaylist() {
        return getContentType() == ContentType.PLAYLIST;
    }

    @Override
    public boolean isSingleClip() {
        return getContentType() == ContentType.SINGLE_CLIP;
    }

    @Override
    public long getElapsedTime(TimeUnit units) {
        // Wall-clock difference, converted and truncated to the given unit.
        return units.convert(System.currentTimeMillis() - this.creationTime, TimeUnit.MILLISECONDS);
    }

    @Override
    public Optional<String> getTitle2() {
        return Optional.ofNullable(this.title);
    }

    @Override
    public Optional<String> getSubtitle() {
        return Optional.ofNullable(this.subtitle);
    }

    @Override
    public Optional<URI> getLink() {
        return Optional.ofNullable(this.link);
    }

    @Override
    public Optional<String> getPlaylistType() {
        return Optional.ofNullable(this.playlistType);
    }

    @Override
    public Optional<URI> getThumbnailUrl() {
        return Optional.ofNullable(this.thumbnailUrl);
    }

    @Override
    public String describe() {
        return getClass().getSimpleName() + "{\nappName=" + this.appName + "\nmgid=" + this.contentId + "\nauthRequired=" + this.authRequired +
                "\nisCoppaCompliant=" + this.coppaCompliant + "\ninstanceId=" + this.instanceId + "\ncontentType=" + this.contentType + "\ntitle=" + this.title + "\nduration=" + this
                .duration + "ms\ncreationTime=" + new Date(this.creationTime) + "\nlink=" + this.link + "\nplaylistType=" + this.playlistType + "\nthumbnailUrl=" + this.thumbnailUrl + '}';
    }

    @Override
    public String toString() {
        return String.format("VMNContentItemImpl(%s, %s, %s)", this.contentType, this.contentId, this.instanceId
                .toString());
    }

    @Override
    public boolean equals(Object o) {
        // Identity is contentId plus appName only; instanceId, clips and the other fields are
        // ignored, so two builds of the same content compare equal.
        if (this == o) {
            return true;
        }
        if (!(o instanceof ContentItemImpl)) {
            return false;
        }
        ContentItemImpl that = (ContentItemImpl) o;
        if (this.contentId.equals(that.contentId)) {
            return this.appName.equals(that.appName);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, keeping equal items on equal hashes.
        return (this.contentId.hashCode() * 31) + this.appName.hashCode();
    }

    /**
     * build throws IllegalArgumentException from the constructor when no clips were given.
     */
    public static class Builder extends ContentItemBuilder {
        public Builder(Mgid mgid, String appName) {
            super(mgid, appName);
        }

        @Override
        @NonNull
        public final ContentItemImpl build() throws RuntimeException {
            return new ContentItemImpl(this);
        }
    }
}
