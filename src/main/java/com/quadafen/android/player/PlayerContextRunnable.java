/*
 * Wraps one call to AndroidPlayerContext.loadConfig with a config loader, content session and
 * instrumentation session in a Runnable, so loading can run later or on another thread.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.instrumentation.InstrumentationSession;

final class PlayerContextRunnable implements Runnable {
    private final PlayerConfigLoader loader;
    private final ContentSession session;
    private final InstrumentationSession instrumentation;
    private PlayerContextRunnable(PlayerConfigLoader loader, 
            ContentSession session, 
            InstrumentationSession instrumentation) {
        this.loader = loader;
        this.session = session;
        this.instrumentation = instrumentation;
    }

    public static Runnable create(PlayerConfigLoader loader, ContentSession session, InstrumentationSession instrumentation) {
        return new PlayerContextRunnable(
                loader,
                session,
                instrumentation
        );
    }

    @Override
    public void run() {
        // The three values are fixed at create, so each run loads with the same loader and
        // sessions. Running it twice repeats the load, and nothing here stops that.
        AndroidPlayerContext.loadConfig(
                this.loader,
                this.session,
                this.instrumentation
        );
    }
}
