package com.quadafen.android.player.clip;

import com.quadafen.player.time.TimePosition;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@SuppressWarnings("SerializableHasSerializationMethods")
public abstract class PlayheadPosition implements Serializable {
	private static final long serialVersionUID = -6463641814816066575L;
	private static final Absolute ABSOLUTE_ZERO = new Absolute(0);
	private static final Indexed INDEXED_ZERO = new Indexed(0, 0);
	/**
	 * Hash code 0 matches Absolute(0) (0 ^ 0 = 0) and Indexed(0, 0) (31 * 0 + 0 = 0), which keeps
	 * hashing consistent with the cross-form equals below.
	 */
	public static final PlayheadPosition ZERO = new PlayheadPosition() {
		private static final long serialVersionUID = 0L;

		@Override public Absolute toAbsolute(ContentItem timeline) {
			return ABSOLUTE_ZERO;
		}

		@Override public Indexed toIndexed(ContentItem timeline) {
			return INDEXED_ZERO;
		}

		@Override public Relative toRelative(ContentItem timeline) {
			// Needs at least one clip; an empty clip list fails here.
			return new Relative(timeline.getClips().get(0).getSegment(), 0);
		}

		@Override public boolean equals(Object o) {
			// Allow ZERO constant to compare equal to ordinary zero positions
			// (in both forms).
			return o == this
				|| (o instanceof Absolute && ((Absolute) o).millis == 0)
				|| (o instanceof Indexed && ((Indexed) o).index == 0 && ((Indexed) o).offset == 0);
		}

		@Override public String toString() {
			return "PlayheadPosition.ZERO";
		}

		@Override public int hashCode() {
			return 0;
		}
	};

	/**
	 * Converts a {@code PlayheadPosition} object to a {@link TimePosition}
	 * (representing an absolute position in seconds).
	 *
	 * @param timeline the timeline in which this position is to be resolved (if
	 * it is an indexed or relative position)
	 * @param position the position to be converted
	 * @return the position as a time position
	 */
	public static TimePosition toSeconds(PlayheadPosition position, ContentItem timeline) {
		// Ignore remainder because Absolute position will always be
		// converted to milliseconds by toAbsolute().
		return TimePosition.fromSeconds(position.toAbsolute(timeline).timeIn(TimeUnit.MILLISECONDS) / 1000.0f);
	}

	/**
	 * Creates an {@link Absolute} position from a floating-point
	 * number of seconds.
	 *
	 * @param position the position in seconds
	 * @param timeline the timeline in which the position is to be resolved (to
	 * provide the start of playback)
	 * @return an absolute position at the closest millisecond
	 */
	public static Absolute fromSeconds(TimePosition position, ContentItem timeline) {
		// Rounds to the nearest millisecond: 2.0004 s after playback start gives 2000.4 and
		// becomes 2000 ms. The result of Math.round(float) is an int, so the range is limited to
		// about 24.8 days.
		return ofAbsolute(Math.round(TimePosition.secondsBetween(timeline.getPlaybackStart(), position) * 1000.0f), TimeUnit.MILLISECONDS);
	}

	/**
	 * Creates a position corresponding to the specified number of
	 * milliseconds/nanoseconds/seconds/etc. from the start of the content item.
	 *
	 * @param time the time from the start
	 * @param unit the unit of time
	 * @return an absolute position at the specified offset from the start of
	 * the content timeline
	 */
	public static Absolute ofAbsolute(long time, TimeUnit unit) {
		// The zero check runs on the raw value, before conversion. 500 microseconds truncates to a
		// new Absolute(0) rather than the shared constant, which still compares equal to it.
		return time == 0 ? ABSOLUTE_ZERO : new Absolute(unit.toMillis(time));
	}

	/**
	 * Creates a position corresponding to the specified clip index and offset
	 * from its start.
	 *
	 * @param index the index of the clip in the content item (0-based)
	 * @param offset the offset from the start of that clip
	 * @param unit the units in which the offset is specified
	 * @return an indexed position at the specified clip and offset
	 */
	public static Indexed ofIndexed(int index, long offset, TimeUnit unit) {
		// The offset truncates to milliseconds the same way: 1999 microseconds becomes 1 ms.
		return index == 0 && offset == 0 ? INDEXED_ZERO : new Indexed(index, unit.toMillis(offset));
	}

	/**
	 * Creates a position at the specified segment and time from the start of it.
	 *
	 * @param segment the segment ID
	 * @param offset the time from the start of that clip
	 * @param unit the units in which the time is specified
	 * @return a relative position at the specified location
	 */
	public static Relative ofRelative(Mgid segment, long offset, TimeUnit unit) {
		return new Relative(segment, unit.toMillis(offset));
	}

	@Override public String toString() {
		return super.toString();
	}

	public abstract Absolute toAbsolute(ContentItem timeline);
	public abstract Indexed toIndexed(ContentItem timeline);
	public abstract Relative toRelative(ContentItem timeline);

	public static class Relative extends PlayheadPosition {
		private static final long serialVersionUID = -6929352761106563299L;
		private final Mgid segment;
		private final long offset;

		private Relative(Mgid segment, long offset) {
			this.segment = segment;
			this.offset = offset;
		}

		public Mgid getSegment() {
			return segment;
		}

		public long offsetIn(TimeUnit unit) {
			return unit.convert(offset, TimeUnit.MILLISECONDS);
		}

		@Override
		public Relative toRelative(ContentItem timeline) {
			return this;
		}

		@Override
		public Indexed toIndexed(ContentItem timeline) {
			// Relative does not override equals or hashCode, so two Relative positions are equal
			// only if they are the same object.
			return new Indexed(timeline.getClipIndex(timeline.getClipById(segment)), offset);
		}

		@Override
		public Absolute toAbsolute(ContentItem timeline) {
			// 5000 ms into a clip that starts at 30000 ms gives Absolute[35000].
			return new Absolute(timeline.getClipStart(timeline.getClipById(segment)).millis + offset);
		}
	}

	public static class Indexed extends PlayheadPosition implements Comparable {
		private static final long serialVersionUID = -4111121435138689309L;
		private final int index;
		private final long offset;

		/**
		 * Only another Indexed may be passed; any other type throws ClassCastException.
		 */
		@Override public int compareTo(Object that) {
			return compareIndex((Indexed) that);
		}

		private Indexed(int index, long offset) {
			this.index = index;
			this.offset = offset;
		}

		public int getIndex() {
			return index;
		}

		public long offsetIn(TimeUnit unit) {
			return unit.convert(offset, TimeUnit.MILLISECONDS);
		}

		@Override public Relative toRelative(ContentItem timeline) {
			return new Relative(timeline.getClip(index).getSegment(), offset);
		}

		@Override
		public Indexed toIndexed(ContentItem timeline) {
			return this;
		}

		@Override
		public Absolute toAbsolute(ContentItem timeline) {
			return timeline.getClipStart(index).plus(offset, TimeUnit.MILLISECONDS);
		}

		/**
		 * Compares two indexed positions, first by clip index and then by
		 * intra-clip offset.
		 *
		 * @param other the other indexed position
		 * @return -1, 0 or 1 for less-than, equal or greater-than
		 */
		public int compareIndex(Indexed other) {
			return index < other.index
				? -1
				: index > other.index
				?  1
				: (offset < other.offset
					? -1
					: offset > other.offset
					? 1
					: 0);
		}

		@SuppressWarnings("SimplifiableIfStatement")
		@Override public boolean equals(Object o) {
			// Allow ZERO constant to compare equal to ordinary zero positions
			// (in both forms).
			return this == o || (index == 0 && offset == 0 && (o == ZERO || (o instanceof Absolute && ((Absolute) o).millis == 0))) ||
				(o != null && getClass() == o.getClass()
					&& index == ((Indexed) o).index
					&& offset == ((Indexed) o).offset);
		}

		@Override
		public int hashCode() {
			// Index 2, offset 5 gives 31 * 2 + 5 = 67.
			int result = index;
			result = 31 * result + (int) (offset ^ (offset >>> 32));
			return result;
		}

		@Override public String toString() {
			return "PlayheadPosition.Indexed[" + index + ", " + offset + ']';
		}
	}

	public static class Absolute extends PlayheadPosition implements Comparable {
		private static final long serialVersionUID = -3776058298339618284L;
		private final long millis;

		@Override public int compareTo(Object that) {
			return compareAbsolute((Absolute) that);
		}

		private Absolute(long millis) {
			this.millis = millis;
		}

		public long timeIn(TimeUnit unit) {
			return unit.convert(millis, TimeUnit.MILLISECONDS);
		}

		@Override public Relative toRelative(ContentItem timeline) {
			// Picks the clip that starts at or before this position. With clips starting at 0 and
			// 30000, position 45000 maps to the second clip at offset 15000. If the position lies
			// before the first start, floorEntry returns null and this line throws.
			Map.Entry<Absolute, MediaItem> entry = timeline.getClipsByStartTime().floorEntry(this);
			return new Relative(entry.getValue().getSegment(), millis - entry.getKey().millis);
		}

		@Override public Indexed toIndexed(ContentItem timeline) {
			MediaItem clip = timeline.getClipAt(this);
			return new Indexed(timeline.getClipIndex(clip), millis - timeline.getClipStart(clip).millis);
		}

		@Override public Absolute toAbsolute(ContentItem timeline) {
			return this;
		}

		/**
		 * Sub-millisecond parts of time are truncated before they are added.
		 */
		public Absolute plus(long time, TimeUnit unit) {
			return new Absolute(millis + unit.toMillis(time));
		}

		/**
		 * Returns other minus this, so the result is positive when other is later: 1000 to 3500
		 * gives 2500 ms.
		 */
		public long differenceIn(Absolute other, TimeUnit unit) {
			return unit.convert(other.millis - millis, TimeUnit.MILLISECONDS);
		}

		public Absolute pickBetween(Absolute lower, Absolute upper) {
			// Below lower gives lower, and at or above upper gives upper. With bounds 0 and 10000,
			// -5 gives 0, 5000 gives itself and 12000 gives 10000. This assumes lower is not after
			// upper.
			return this.millis < lower.millis ? lower : this.millis < upper.millis ? this : upper;
		}

		/**
		 * If the timeline has an end timestamp, clamps this position to the range
		 * between zero and that end; otherwise returns this position.
		 *
		 * @param timeline the current content timeline
		 * @return timestamp mapped back into the timeline
		 */
		public Absolute seekFrom(ContentItem timeline) {
			// The cast is needed because the raw Function returns Object. With no end timestamp,
			// this position is returned unclamped, even if it is negative.
			return (Absolute) timeline.getEndTimestamp().map(PositionMapper.create(this, timeline)).orElse(this);
		}

		/**
		 * Clamps a timestamp to the range between the start (zero) of
		 * {@code timeline} and another position; if this timestamp
		 * is already in the returned interval it is returned unchanged.
		 *
		 * @param timeline the timeline to get the start from
		 * @param end      the latest allowed time
		 * @return this object if within the interval, otherwise an interval endpoint
		 */
		Absolute clampedTo(ContentItem timeline, PlayheadPosition end) {
			// The lower bound is always zero, so negative positions clamp to the start of the
			// content.
			return pickBetween(ABSOLUTE_ZERO, end.toAbsolute(timeline));
		}

		public int compareAbsolute(Absolute other) {
			return millis < other.millis ? -1 : millis > other.millis ? 1 : 0;
		}

		@SuppressWarnings({"SimplifiableIfStatement", "EqualsWhichDoesntCheckParameterClass"})
		@Override public boolean equals(Object o) {
			// Allow ZERO constant to compare equal to ordinary zero positions
			// (in both forms).
			return this == o || (millis == 0 && (o == ZERO || (o instanceof Indexed && ((Indexed) o).index == 0 && ((Indexed) o).offset == 0))) ||
				(o != null && getClass() == o.getClass()
					&& millis == ((Absolute) o).millis);
		}

		@Override
		public int hashCode() {
			// millis 0 hashes to 0, which matches ZERO's hash code.
			return (int) (millis ^ (millis >>> 32));
		}

		@Override public String toString() {
			return "Absolute[" + millis + ']';
		}
	}
}
