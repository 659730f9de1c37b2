package com.quadafen.android.mcc.technologies.cast.cast;

import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.events.CastStateTracker;

/**
 * The Cast library's consumer that a Google Cast session reports to, for its controller.
 */
public class CastConsumerCallback extends VideoCastConsumerImpl implements CastStateTracker {
    protected final MCCController controller;

    public CastConsumerCallback(MCCController controller) {
        this.controller = controller;
    }
}
