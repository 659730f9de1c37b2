/*
 * A shared, stateless Function that maps an AdSession.AdSessionListener to the result of its
 * getValue; any other argument type fails the cast.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Function;

final class ItemValueMapper implements Function {
    private static final ItemValueMapper INSTANCE = new ItemValueMapper();

    private ItemValueMapper() {
    }

    public static Function get() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object value) {
        return ((AdSession.AdSessionListener) value).getValue();
    }
}
