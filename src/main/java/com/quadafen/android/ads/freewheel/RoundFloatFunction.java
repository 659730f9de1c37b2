/*
 * Stateless singleton Function that rounds a Float to the nearest Integer with Math.round; 2.5f
 * gives 3 and -2.5f gives -2.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Function;

final class RoundFloatFunction implements Function<Float, Integer> {

    private static final RoundFloatFunction INSTANCE = new RoundFloatFunction();

    private RoundFloatFunction() {
        // singleton
    }

    public static Function<Float, Integer> getInstance() {
        return INSTANCE;
    }

    @Override
    public Integer apply(final Float value) {
        return Math.round(value);
    }
}
