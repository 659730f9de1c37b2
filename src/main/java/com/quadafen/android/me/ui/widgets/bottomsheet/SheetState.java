/*
 * The two end states of a bottom sheet, used both as a starting state and as the state reported
 * when an animation ends.
 */
package com.quadafen.android.me.ui.widgets.bottomsheet;

public enum SheetState {
    OPEN, CLOSED;
}
