/*
 * Checked exception whose only payload is an ErrorType; it sets no message or cause.
 */
package com.quadafen.android.mcc.error;

public class MccException extends Exception {
    public ErrorType getType() {
        return type;
    }

    public MccException(final ErrorType type) {
        super();
        this.type = type;
    }

    private ErrorType type;
}
