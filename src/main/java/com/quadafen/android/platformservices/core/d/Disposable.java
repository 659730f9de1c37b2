/*
 * Single-method interface for a cleanup step, onCleanup.
 */
package com.quadafen.android.platformservices.core.d;

public interface Disposable {
    public void onCleanup();
}
