/*
 * Receives the tag and message of each line that Logger writes.
 */
package com.quadafen.android.platformservices.core.a;

public interface LogListener {
    public void onLog(String tag, String message);
}
