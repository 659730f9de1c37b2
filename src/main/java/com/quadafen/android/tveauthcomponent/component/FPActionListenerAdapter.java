/*
 * Empty IFPActionListener, so subclasses override only the callbacks they need.
 */
package com.quadafen.android.tveauthcomponent.component;

public abstract class FPActionListenerAdapter implements FreePreviewManager.IFPActionListener {

    @Override
    public void onActionCompleted(int logInStatus) {
        // do nothing.
    }

    @Override
    public void onError() {
        // do nothing.
    }
}
