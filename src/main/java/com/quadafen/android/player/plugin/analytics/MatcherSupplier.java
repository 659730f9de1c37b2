package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.StringSupplier;

import java.util.regex.Matcher;

/**
 * The video id is extracted on each getString call, from the matcher's state at that moment.
 */
final class MatcherSupplier implements StringSupplier {
    private final Matcher matcher;

    private MatcherSupplier(final Matcher matcher) {
        this.matcher = matcher;
    }

    public static StringSupplier of(final Matcher matcher)
    {
        return new MatcherSupplier(matcher);
    }

    @Override
    public String getString()
    {
        return AnalyticsReporter.extractVideoId(matcher);
    }
}
