/*
 * Builds a session source that returns the one given session for every lookup.
 */
package com.quadafen.android.player.instrumentation;

public class Sessions {

    public static InstrumentationSessionSource fixed(final InstrumentationSession session) {
        return new FixedSessionSource(session);
    }
}
