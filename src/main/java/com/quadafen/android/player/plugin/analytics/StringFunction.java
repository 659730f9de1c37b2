/*
 * Stateless singleton Function that casts its input to String and returns what
 * AnalyticsReporter.buildPlayerConfig builds from it; any other input throws ClassCastException.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.Function;

final class StringFunction implements Function {
    private static final StringFunction INSTANCE = new StringFunction();

    private StringFunction() {
    }

    public static Function of()
    {
        return INSTANCE;
    }

    @Override
    public Object apply(final Object json)
    {
        return AnalyticsReporter.buildPlayerConfig((String) json);
    }
}
