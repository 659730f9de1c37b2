package com.quadafen.android.me.ui.c;

/**
 * Interface with a single no-argument, void callback method.
 */
public interface ScrollCallback {

    void onCallback();
}
