package com.quadafen.android.mcc.c.callbacks;

/**
 * Flag change callback
 */
public interface FlagChangeCallback {
    /**
     * Receives only the flag's current value, not the value it changed from.
     */
    void onFlagChanged(boolean on);
}
