/*
 * Display modes used by the action bar configs, the tab strip configs and TabStripController.
 */
package com.quadafen.android.me.actionbar.state;

public enum ToolbarMode {

    TRANSPARENT,
    HEADER,
    DROP_DOWN,
    DEFAULT

}
