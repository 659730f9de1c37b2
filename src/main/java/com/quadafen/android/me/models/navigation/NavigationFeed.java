package com.quadafen.android.me.models.navigation;

import java.util.List;

/**
 * The entries of the drawer.
 */
public class NavigationFeed {
    private Navigation navigation;

    public Navigation getNavigation() {
        return navigation;
    }

    /** The entries of the navigation. */
    public static class Navigation {
        private List<NavEntryWrapper> navEntries;

        public List<NavEntryWrapper> getNavEntries() {
            return navEntries;
        }
    }
}
