/*
 * Wraps a single Clip.finish call as a Runnable, binding the clip and the enabled flag at
 * construction so the call can be executed later.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.PlayableClipContentPlayer.Clip;

final class DelayedNotifyTask implements Runnable {

    private final Clip target;
    private final boolean enabled;

    private DelayedNotifyTask(Clip clip, boolean enabled) {
        target = clip;
        this.enabled = enabled;
    }

    public static Runnable of(Clip clip, boolean enabled) {
        return create(clip, enabled);
    }

    private static Runnable create(Clip clip, boolean enabled) {
        return new DelayedNotifyTask(clip, enabled);
    }

    @Override
    public void run() {
        // Each run calls finish again with the same flag, so running the task twice repeats the
        // call.
        target.finish(enabled);
    }

}
