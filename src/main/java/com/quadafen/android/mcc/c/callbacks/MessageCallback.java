/*
 * Listener that receives a CastEvents.PlaybackState together with a text message.
 */
package com.quadafen.android.mcc.c.callbacks;

import com.quadafen.android.mcc.events.CastEvents;

public interface MessageCallback {
    void onMessage(CastEvents.PlaybackState state, String message);
}
