/*
 * Binds a marker list and a playback start, so that each cue-point position passed in is added
 * through addSegmentMarker as rounded seconds after that start.
 */
package com.quadafen.android.player.controls;

import java.util.List;

import com.quadafen.function.Consumer;
import com.quadafen.player.time.TimePosition;

final class MarkAdder
    implements Consumer<Object>
{
    private final List<Integer> markers;
    private final TimePosition start;

    private MarkAdder(List<Integer> markers, TimePosition start)
    {
        this.markers = markers;
        this.start = start;
    }

    @Override
    public void accept(Object t)
    {
        // Appends to the shared list in call order, so the markers follow the iteration order of
        // the cue-point set.
        PlaybackControls.addSegmentMarker(markers, start, (TimePosition)t);
    }
            
    public static Consumer<Object> create(List<Integer> markers, TimePosition start)
    {
        return new MarkAdder(markers, start);
    }
}
