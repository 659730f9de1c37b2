package com.quadafen.android.player.plugin.captions.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parsed captions file: its cues with their times. format gives the cue shown at a time.
 */
public final class CaptionDocument {
    /** One cue, shown from start (inclusive) to end (exclusive), in milliseconds. */
    public static final class Entry {
        public final long start;
        public final long end;
        public final CaptionCue cue;

        public Entry(long start, long end, CaptionCue cue) {
            this.start = start;
            this.end = end;
            this.cue = cue;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    public void add(long start, long end, CaptionCue cue) {
        entries.add(new Entry(start, end, cue));
    }

    public List<Entry> getEntries() {
        return entries;
    }

    /** The cue at this time, the latest to start when cues overlap; EMPTY between cues. */
    public CaptionCue format(long timeMs) {
        CaptionCue result = CaptionCue.EMPTY;
        long start = Long.MIN_VALUE;
        for (Entry entry : entries) {
            if (entry.start <= timeMs && timeMs < entry.end && entry.start >= start) {
                result = entry.cue;
                start = entry.start;
            }
        }
        return result;
    }
}
