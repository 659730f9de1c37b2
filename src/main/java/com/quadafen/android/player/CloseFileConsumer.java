/*
 * A stateless Consumer that closes whatever object it is given, shared through one instance built
 * when the class loads.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.Disposable;

final class CloseFileConsumer implements Consumer {
    private static final CloseFileConsumer INSTANCE = new CloseFileConsumer();

    private CloseFileConsumer() {
    }

    public static Consumer get() {
        return INSTANCE;
    }

    /**
     * The argument must be both an InstrumentationSession and a Disposable, or a
     * ClassCastException is thrown; null passes the casts but then fails on the close call.
     */
    @Override
    public void accept(Object streamer) {
        ((Disposable) (InstrumentationSession) streamer).close();
    }
}
