/*
 * Stateless singleton that adapts ClipImpl.toSeconds to the raw Function interface, so getVolume
 * can map Long milliseconds to Float seconds.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class MillisToSecondsFunction implements Function {
    private static final MillisToSecondsFunction INSTANCE = new MillisToSecondsFunction();

    private MillisToSecondsFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object o1) {
        return ClipImpl.toSeconds((Long) o1);
    }
}
