package com.quadafen.android.mcc.c.callbacks;

/**
 * Legacy action callback
 */
public interface LegacyActionCallback {
    /**
     * Deprecated; takes no arguments, so implementations receive no context about the action.
     */
    @Deprecated
    void onAction();
}
