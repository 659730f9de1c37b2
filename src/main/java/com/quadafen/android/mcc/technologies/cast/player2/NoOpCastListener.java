/*
 * Implements CastStateTracker without adding members; the constructor ignores its controller
 * argument.
 */
package com.quadafen.android.mcc.technologies.cast.player2;

import com.quadafen.android.mcc.core.MCCController;
import com.quadafen.android.mcc.events.CastStateTracker;

public class NoOpCastListener implements CastStateTracker {

    public NoOpCastListener(MCCController controller) {
    }

}
