package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.function.Predicate;

/**
 * Predicate that selects clips by a fixed int: test casts its argument to Clip and returns
 * PlayableClipContentPlayer.isSegmentIndex(playerState, clip).
 */
final class PlayerStatePredicate implements Predicate {

    private final int playerState;

    private PlayerStatePredicate(int playerState) {
        this.playerState = playerState;
    }

    public static Predicate of(int playerState) {
        return create(playerState);
    }

    private static Predicate create(int playerState) {
        return new PlayerStatePredicate(playerState);
    }

    @Override
    public boolean test(Object o) {
        Clip clip = (Clip) o;
        // The stored int goes first and the clip second; the match rule itself lives in
        // isSegmentIndex.
        return PlayableClipContentPlayer.isSegmentIndex(playerState, clip);
    }
    
}
