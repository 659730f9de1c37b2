package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Predicate;

/**
 * Predicate that selects clips by a fixed int: test casts its argument to Clip and returns
 * PlayableClipContentPlayer.hasSegmentIndex(playerId, clip).
 */
final class PlayerIdPredicate implements Predicate {

    private final int playerId;

    private PlayerIdPredicate(int playerId) {
        this.playerId = playerId;
    }

    public static Predicate of(int playerId) {
        return create(playerId);
    }

    private static Predicate create(int playerId) {
        return new PlayerIdPredicate(playerId);
    }

    @Override
    public boolean test(Object o) {
        Clip clip = (Clip) o;
        // The stored int goes first and the clip second; the match rule itself lives in
        // hasSegmentIndex.
        return PlayableClipContentPlayer.hasSegmentIndex(playerId, clip);
    }
    
}
