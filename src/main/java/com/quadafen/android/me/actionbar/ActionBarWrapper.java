package com.quadafen.android.me.actionbar;

/**
 * Hands the activity's toolbar to the screens of its graph.
 */
public class ActionBarWrapper {
    private final ActionBarHelper helper;

    public ActionBarWrapper(ActionBarHelper helper) {
        this.helper = helper;
    }

    public ActionBarHelper getActionBar() {
        return helper;
    }

    public ActionBarHelper getHelper() {
        return helper;
    }
}
