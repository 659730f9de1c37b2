package com.quadafen.android.mcc.events;

import com.quadafen.android.mcc.mock.MockModes;

public class ModeConverter {
    /**
     * Always returns null, and a null mode throws NullPointerException at the switch.
     */
    public CastStateTracker convert(final MockModes.MockMode mode, final Object object) {
        // No conversion is done yet; every mode yields no tracker
        switch (mode) {
            case CAST: {
                break;
            }
            case STUB: {
                break;
            }
        }

        return null;
    }
}
