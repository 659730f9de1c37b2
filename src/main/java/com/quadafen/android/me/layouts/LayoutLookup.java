package com.quadafen.android.me.layouts;

/**
 * Be able to look up a layout for a given layout key.
 */
interface LayoutLookup {
    /**
     * Value to return when no layout is found.
     */
    int NO_LAYOUT = 0;

    /**
     * Get a layout value for a given key.
     *
     * @param key The key for which a value is wanted.
     * @return The value of either a layout or {@link #NO_LAYOUT}.
     */
    int get(LayoutKey key);
}
