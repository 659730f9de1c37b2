/*
 * Predicate that matches clips against a fixed MediaItem: test casts its argument to Clip and
 * leaves the comparison to PlayableClipContentPlayer.isClipFor(target, clip).
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.Predicate;

final class ErrorPredicate implements Predicate {

    private final MediaItem target;

    private ErrorPredicate(MediaItem target) {
        this.target = target;
    }

    public static Predicate of(MediaItem target) {
        return create(target);
    }

    private static Predicate create(MediaItem target) {
        return new ErrorPredicate(target);
    }

    @Override
    public boolean test(Object o) {
        Clip clip = (Clip) o;
        // The match rule lives entirely in isClipFor; this class only keeps the target fixed
        // across calls.
        return PlayableClipContentPlayer.isClipFor(target, clip);
    }
    
}
