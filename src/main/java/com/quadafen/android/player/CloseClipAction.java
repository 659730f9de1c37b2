/*
 * Stateless shared Consumer that casts its argument to PlayerControls and closes it.
 * PreparedContentItem's listener applies it to the controls it still holds when closed.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;

final class CloseClipAction implements Consumer {
    private static final CloseClipAction INSTANCE = new CloseClipAction();

    private CloseClipAction() {
    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object object) {
        ((PlayerControls) object).close();
    }
}
