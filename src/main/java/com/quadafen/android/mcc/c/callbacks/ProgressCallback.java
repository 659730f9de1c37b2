/*
 * Two-method listener, so implementers must supply both, including the deprecated one.
 */
package com.quadafen.android.mcc.c.callbacks;

import com.quadafen.android.mcc.events.CastEvents;

/**
 * Progress callback
 */
public interface ProgressCallback {
    @Deprecated
    void onMediaItem(CastEvents.LoadFailure progress);

    void onProgress(int progress);
}
