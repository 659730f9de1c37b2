/*
 * Wraps one localized string. String.valueOf makes the getter return the text "null" when null was
 * given.
 */
package com.quadafen.android.tveauthcomponent.error;

/**
 * Holds a localized message.
 */
public class TVEMessage {
    private String mLocalizedMessage;

    public TVEMessage(final String localizedMessage) {
        mLocalizedMessage = localizedMessage;
    }

    public String getLocalizedMessage() {
        return String.valueOf(mLocalizedMessage);
    }
}
