/*
 * Stateless shared Function that maps a MediaClip to the result of its getReporter. Any other
 * argument type fails with ClassCastException.
 */
package com.quadafen.android.player;

import com.quadafen.function.Function;

final class ClipItemMapper implements Function {
    private static final ClipItemMapper INSTANCE = new ClipItemMapper();

    private ClipItemMapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object object) {
        return ((MediaClip) object).getReporter();
    }
}
