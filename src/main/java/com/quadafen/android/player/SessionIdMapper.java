/*
 * Stateless shared Function that maps an AdSession to its getError property. For
 * PreparedContentItem that property is the PropertyMap given to its constructor.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Function;

final class SessionIdMapper implements Function {
    private static final SessionIdMapper INSTANCE = new SessionIdMapper();

    private SessionIdMapper() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object object) {
        return ((AdSession) object).getError();
    }
}
