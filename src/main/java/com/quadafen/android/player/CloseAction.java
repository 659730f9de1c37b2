/*
 * ThrowingRunnable that closes the Player captured at creation. A close step can then be handed to
 * code that takes a throwing runnable and run later.
 */
package com.quadafen.android.player;

import com.quadafen.function.ThrowingRunnable;

final class CloseAction implements ThrowingRunnable {
    private final Player source;

    private CloseAction(Player player) {
        this.source = player;
    }

    public static  ThrowingRunnable of(Player player) {
        return new CloseAction(player);
    }

    private static ThrowingRunnable create(Player player) {
        return new CloseAction(player);
    }

    @Override
    public void run() {
        this.source.close();
    }
}
