/*
 * Wraps a regex Matcher as a StringSupplier whose getString defers to
 * AnalyticsReporter.getMatchedId on each call, so the matcher's state at call time is what counts.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.StringSupplier;

import java.util.regex.Matcher;

final class VideoIdSupplier implements StringSupplier {
    private final Matcher matcher;

    private VideoIdSupplier(final Matcher matcher) {
        this.matcher = matcher;
    }

    public static StringSupplier of(final Matcher matcher)
    {
        return new VideoIdSupplier(matcher);
    }

    @Override
    public String getString()
    {
        return AnalyticsReporter.getMatchedId(matcher);
    }
}
