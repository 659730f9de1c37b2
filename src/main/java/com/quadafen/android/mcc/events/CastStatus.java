package com.quadafen.android.mcc.events;

/**
 * Where a cast session is in its media: the segment and the time code within it.
 */
public class CastStatus {
    private final int segment;
    private final int relativeTimeCode;

    public CastStatus(int segment, int relativeTimeCode) {
        this.segment = segment;
        this.relativeTimeCode = relativeTimeCode;
    }

    public int getSegment() {
        return segment;
    }

    public int getRelativeTimeCode() {
        return relativeTimeCode;
    }

    @Override
    public String toString() {
        return "CastStatus[segment " + segment + ", time " + relativeTimeCode + "]";
    }
}
