/*
 * Holds a PluginManager and closes it on run, which lets the close step be handled as a
 * ThrowingRunnable by whatever sequence invokes it.
 */
package com.quadafen.android.player;

import com.quadafen.function.ThrowingRunnable;

final class CloseStreamAction implements ThrowingRunnable {
    private final PluginManager stream;

    private CloseStreamAction(PluginManager stream) {
        this.stream = stream;
    }

    public static ThrowingRunnable create(PluginManager stream) {
        return new CloseStreamAction(stream);
    }

    @Override
    public void run() {
        stream.close();
    }
}
