package com.quadafen.android.mcc.c.callbacks;

/**
 * Text change callback
 */
public interface TextChangeCallback {
    /**
     * Receives only the new text, not the text it replaced.
     */
    void onTextChanged(String text);
}
