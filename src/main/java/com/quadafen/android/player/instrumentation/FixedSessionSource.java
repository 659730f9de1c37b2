/*
 * Answers every lookup with the one InstrumentationSession given at construction, ignoring which
 * AdSession or listener is asked about, so all callers share that session.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Optional;

final class FixedSessionSource implements InstrumentationSessionSource {

    final InstrumentationSession session;

    FixedSessionSource(final InstrumentationSession session) {
        this.session = session;
    }

    @Override
    @NonNull
    public Optional<InstrumentationSession> sessionsForType(@NonNull final AdSession.AdSessionListener adSession) {
        // The argument is unused; the same session comes back for any listener.
        return Optional.of(session);
    }

    @Override
    @NonNull
    public Optional<InstrumentationSession> sessionsFor(@NonNull final AdSession adSession) {
        return Optional.of(session);
    }
}
