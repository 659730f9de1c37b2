/*
 * Function mapping an Integer index to the held list's element at that index; getNextClip applies
 * it after IndexInRangePredicate, so the index is in range.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

import java.util.List;

final class ListElementFunction implements Function {
    private final List clips;

    private ListElementFunction(List clips) {
        this.clips = clips;
    }

    public static Function of(List clips) {
        return new ListElementFunction(clips);
    }

    @Override
    public Object apply(Object o) {
        return this.clips.get(((Integer) o).intValue());
    }
}
