/*
 * Immutable value pairing two PlayheadPositions with the event type that produced the change.
 * Positions are stored as given and converted to absolute time only when contains or duration is
 * called, using the ContentItem passed in, so the same interval can be measured against different
 * items. equals and hashCode use from, to and type.
 */
package com.quadafen.android.player.clip;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import static com.quadafen.util2.Utils2.requireNonNull;
import static java.util.concurrent.TimeUnit.MILLISECONDS;

/**
 * Indicates a change in the time position of some playing media. The interval between from and to is left
 * inclusive and right exclusive.
 */
public class PlayheadInterval
        implements Serializable {
    private static final long serialVersionUID = -6936875589554313143L;

    private final PlayheadPosition from;
    private final PlayheadPosition to;
    private final PlayheadEventType type;

    public static PlayheadInterval of(PlayheadPosition from, PlayheadPosition to, PlayheadEventType ti) {
        return new PlayheadInterval(from, to, ti);
    }

    public PlayheadInterval(PlayheadPosition from, PlayheadPosition to, PlayheadEventType type) {
        // All three values are passed through requireNonNull, so the other methods dereference
        // them without checks.
        this.from = requireNonNull("from", from);
        this.to = requireNonNull("to", to);
        this.type = requireNonNull("type", type);
    }

    public PlayheadPosition getFrom() {
        return from;
    }

    public PlayheadPosition getTo() {
        return to;
    }

    /**
     * from 10s and to 4s become the range [4000, 10000) ms: a position at 4000 is inside and one
     * at 10000 is not.
     */
    public boolean contains(ContentItem contentItem, PlayheadPosition position) {

        // Moving to absolute time units to perform comparisons.
        final long positionMillis = position.toAbsolute(contentItem).timeIn(MILLISECONDS);
        long lowLimit = from.toAbsolute(contentItem).timeIn(MILLISECONDS);
        long highLimit = to.toAbsolute(contentItem).timeIn(MILLISECONDS);

        // Flip them if they point in opposite directions.
        if (lowLimit > highLimit) {
            // Reordering lets an interval whose end precedes its start, as after a backward seek,
            // still describe a usable range.
            long t = highLimit;
            highLimit = lowLimit;
            lowLimit = t;
        }

        // Check within range.
        return positionMillis >= lowLimit && positionMillis < highLimit;
    }

    /**
     * Unlike contains, nothing is reordered here, so the result follows differenceIn taken from
     * the absolute from toward the absolute to.
     */
    public long duration(ContentItem contentItem, TimeUnit tu) {
        return from.toAbsolute(contentItem).differenceIn(to.toAbsolute(contentItem), tu);
    }

    public PlayheadEventType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PlayheadInterval<" + type + ": " + from + ".." + to + ">";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PlayheadInterval that = (PlayheadInterval) o;

        if (!from.equals(that.from)) return false;
        if (!to.equals(that.to)) return false;
        if (type != that.type) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = from.hashCode();
        result = 31 * result + to.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
}
