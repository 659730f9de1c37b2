/*
 * Immutable value describing an image overlay: its format, source URI, start and end times, pixel
 * width and height, and two float factors. The constructor converts both times to milliseconds
 * once, and each time getter converts them back, so callers can pass and read any TimeUnit.
 * Equality and hashing cover every field, which lets the overlay set in ClipImpl's builder drop
 * exact duplicates.
 */
package com.quadafen.android.player.clip;

import java.io.Serializable;
import java.net.URI;
import java.util.concurrent.TimeUnit;

public class ClipOverlay implements Serializable {
    private static final long serialVersionUID = 2818783566304840279L;
	private final Format2 format;
    private final float xFactor;
    private final float yFactor;
    private final URI src;
    private final long startTime;
    private final long endTime;
    private final int width;
    private final int height;

    public enum Format2 {PNG, JPEG, WEBP, UNKNOWN}

    public ClipOverlay(final Format2 format, final URI src,
            final long startTime, final long endTime, final TimeUnit timeUnit,
            final int width, final int height,
            final float xFactor, final float yFactor) {

        this.format = format;
        this.src = src;
        // toMillis truncates, so 1500 MICROSECONDS becomes 1 ms. Values too large for milliseconds
        // clamp to Long.MAX_VALUE. A null timeUnit throws here.
        this.startTime = timeUnit.toMillis(startTime);
        this.endTime = timeUnit.toMillis(endTime);
        this.width = width;
        this.height = height;
        this.xFactor = xFactor;
        this.yFactor = yFactor;

    }

    public Format2 getFormat() {
        return format;
    }

    public float getXFactor() {
        return xFactor;
    }

    public long getStartTime(final TimeUnit unit) {
        // Converts back from the stored milliseconds with truncation, so 2500 ms read in SECONDS
        // gives 2.
        return unit.convert(startTime, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(final TimeUnit unit) {
        return unit.convert(endTime, TimeUnit.MILLISECONDS);
    }

    public float getYFactor() {
        return yFactor;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public URI getSrc() {
        return src;
    }

    @Override
    public boolean equals(final Object o) {
        // Float.compare treats NaN as equal to itself and tells 0.0f apart from -0.0f, unlike ==.
        // src must be non-null here, because it is dereferenced.
        boolean result = true;

        if (this == o) {
            result = true;
        } else if ((o == null) || (getClass() != o.getClass())) {
            result = false;
        } else {
            final ClipOverlay that = (ClipOverlay) o;
            if (Float.compare(that.xFactor, xFactor) != 0) {
                result = false;
            } else if (Float.compare(that.yFactor, yFactor) != 0) {
                result = false;
            } else if (startTime != that.startTime) {
                result = false;
            } else if (endTime != that.endTime) {
                result = false;
            } else if (width != that.width) {
                result = false;
            } else if (height != that.height) {
                result = false;
            } else if (format != that.format) {
                result = false;
            } else if (!src.equals(that.src)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
    	// format and src must be non-null, because both are dereferenced. A -0.0f factor hashes to
    	// 0, the same as +0.0f, because != treats the two as equal; objects that equals tells
    	// apart may still share a hash.
    	int result = format.hashCode();
        result = 31 * result + (xFactor != +0.0f ? Float.floatToIntBits(xFactor) : 0);
        result = 31 * result + (yFactor != +0.0f ? Float.floatToIntBits(yFactor) : 0);
        result = 31 * result + ( int ) (startTime ^ (startTime >>> 32));
        result = 31 * result + ( int ) (endTime ^ (endTime >>> 32));
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + src.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Times are printed in the stored milliseconds, whatever unit the constructor was given.
        return "VMNClipOverlay{"
                + "format=" + format
                + ", xFactor=" + xFactor
                + ", yFactor=" + yFactor
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", width=" + width
                + ", height=" + height
                + ", src=" + src
                + '}';
    }
}
