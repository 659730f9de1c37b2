/*
 * Consumer that removes the AdSession it is given from a raw map; an argument of any other type
 * fails the cast with ClassCastException.
 */
package com.quadafen.android.player.instrumentation;

import java.util.Map;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

final class SessionRemover implements Consumer {

    private final Map sessions;

    private SessionRemover(Map sessions) {
        this.sessions = sessions;
    }


    public static Consumer of(Map map) {
        return new SessionRemover(map);
    }

    @Override
    public void accept(Object o) {
        sessions.remove((AdSession) o);
    }
}
