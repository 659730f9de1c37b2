/*
 * Stateless shared Consumer that closes an AdSessionListener. PreparedContentItem.close registers
 * it as the success step on its future of prepared listeners.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

final class CloseItemAction implements Consumer {
    private static final CloseItemAction INSTANCE = new CloseItemAction();

    private CloseItemAction() {
    }

    public static Consumer instance() {
        return INSTANCE;
    }

    @Override
    public void accept(Object object) {
        ((AdSession.AdSessionListener) object).close();
    }
}
