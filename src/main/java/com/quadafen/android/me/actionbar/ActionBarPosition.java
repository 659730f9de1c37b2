package com.quadafen.android.me.actionbar;

/**
 * Where the toolbar sits: above the content, or over it.
 */
public enum ActionBarPosition {
    ALIGN_TOP,
    OVERLAY
}
