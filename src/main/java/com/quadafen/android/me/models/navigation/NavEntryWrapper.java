package com.quadafen.android.me.models.navigation;

/**
 * A navigation entry, as the feed wraps it.
 */
public class NavEntryWrapper {
    private NavEntry navEntry;

    public NavEntry getNavEntry() {
        return navEntry;
    }
}
