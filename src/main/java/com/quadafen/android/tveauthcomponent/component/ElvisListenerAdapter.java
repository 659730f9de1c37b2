/*
 * A no-op IElvisListener, so subclasses override only the callbacks they need.
 */
package com.quadafen.android.tveauthcomponent.component;

public abstract class ElvisListenerAdapter implements ElvisManager.IElvisListener {
    @Override
    public void onActionCompleted(int code) {
    }

    @Override
    public void onError() {
    }
}
