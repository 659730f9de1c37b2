/*
 * Captures the arguments of one PlayableClipContentPlayer.seekToSegment call as a Runnable, so the
 * call can be deferred and executed on whatever thread later runs the task.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;

final class DeferredLoadTask implements Runnable {

    private final PlayableClipContentPlayer owner;
    private final ContentItem request;
    private final int retryCount;
    private final long timeoutMillis;
    private final boolean force;

    /**
     * All five values are fixed here, so run uses the request, retry count, timeout and force flag
     * as they were when the task was created, not any later values.
     */
    private DeferredLoadTask(PlayableClipContentPlayer owner, ContentItem request, int retryCount, long timeoutMillis, boolean force) {
        this.owner = owner;
        this.request = request;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.force = force;
    }

    /**
     * Instances are made only through this factory, which forwards to the private create method.
     */
    public static Runnable of(PlayableClipContentPlayer owner, ContentItem request, int retryCount, long timeoutMillis, boolean force) {
        return create(owner, request, retryCount, timeoutMillis, force);
    }

    private static Runnable create(PlayableClipContentPlayer owner, ContentItem request, int retryCount, long timeoutMillis, boolean force) {
        return new DeferredLoadTask(owner, request, retryCount, timeoutMillis, force);
    }

    @Override
    public void run() {
        owner.seekToSegment(request, retryCount, timeoutMillis, force);
    }

}
