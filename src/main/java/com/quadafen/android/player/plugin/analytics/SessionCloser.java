/*
 * One shared, stateless consumer that closes whatever PlaybackEventReporter it is given, releasing
 * that reporter's clip binding; values of other types fail the cast.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.function.Consumer;

final class SessionCloser implements Consumer {
    private static final SessionCloser INSTANCE = new SessionCloser();

    private SessionCloser() {
        // Do nothing
    }

    public static Consumer getInstance() {
        return INSTANCE;
    }

    @Override
    public void accept(final Object value) {
        ((PlaybackEventReporter) value).close();
    }
}
