/*
 * Stateless shared Predicate that tests a Player with PlayerModule.isLive. Non-Player arguments
 * fail with ClassCastException.
 */
package com.quadafen.android.player;

import com.quadafen.function.Predicate;

final class ItemPredicate implements Predicate {
    private static final ItemPredicate INSTANCE = new ItemPredicate();

    private ItemPredicate() {
    }

    public static Predicate instance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object object) {
        return PlayerModule.isLive((Player) object);
    }
}
