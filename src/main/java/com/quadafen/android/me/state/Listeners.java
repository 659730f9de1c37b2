/*
 * Mutable holder for one dismiss callback and one show callback, each typed by a nested
 * single-method interface. Each setter replaces the previous listener, and the getters return null
 * until a listener has been set.
 */
package com.quadafen.android.me.state;

public class Listeners {
    private Listeners.OnDismissListener dismissListener;
    private Listeners.OnShowListener showListener;

    public OnDismissListener getDismissListener() {
        return this.dismissListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public OnShowListener getShowListener() {
        return this.showListener;
    }

    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnShowListener {
        void onShow();
    }
}
