/*
 * Result callback fixed to Boolean, used by NetworkMonitor's polling.
 */
package com.quadafen.android.platformservices.core.a;

public interface BooleanCallback extends ResultCallback<Boolean> {
}
