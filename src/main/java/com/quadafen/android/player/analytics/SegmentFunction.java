/*
 * Returns the segment of a MediaItem argument through getSegment, packaged as a Function whose
 * single shared instance holds no state and is reused by getInstance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.Function;

final class SegmentFunction implements Function {
    private static final SegmentFunction INSTANCE = new SegmentFunction();

    private SegmentFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((MediaItem) o).getSegment();
    }
}
