/*
 * Supplies the layout table for LayoutResolver; get always returns StyledLayouts.
 */
package com.quadafen.android.me.layouts;

enum LookupProvider {
    INSTANCE;

    LayoutLookup get() {
        return StyledLayouts.INSTANCE;
    }
}
