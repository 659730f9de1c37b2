/*
 * Looks up the InstrumentationSession for an AdSession, either directly or through one of its
 * listeners, and returns an Optional that is non-null.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Optional;

public interface InstrumentationSessionSource {

    @NonNull
    Optional<InstrumentationSession> sessionsForType(@NonNull AdSession.AdSessionListener adSession);

    @NonNull
    Optional<InstrumentationSession> sessionsFor(@NonNull AdSession adSession);

}
