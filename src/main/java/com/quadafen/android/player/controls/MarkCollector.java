/*
 * Binds a marker list and a playback start, so that each break position passed in is added through
 * addMarker as rounded seconds after that start.
 */
package com.quadafen.android.player.controls;

import java.util.List;

import com.quadafen.function.Consumer;
import com.quadafen.player.time.TimePosition;

final class MarkCollector
    implements Consumer<Object>
{
    private final List<Integer> markers;
    private final TimePosition start;

    private MarkCollector(List<Integer> markers, TimePosition start)
    {
        this.markers = markers;
        this.start = start;
    }

    @Override
    public void accept(Object t)
    {
        // With a start of 10 s and a break at 70 s, this appends 60.
        PlaybackControls.addMarker(markers, start, (TimePosition)t);
    }
            
    public static Consumer<Object> create(List<Integer> markers, TimePosition start)
    {
        return new MarkCollector(markers, start);
    }
}
