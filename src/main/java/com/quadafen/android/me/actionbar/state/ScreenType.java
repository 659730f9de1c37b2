/*
 * Screen kinds that StyleFactory maps to preset menu, tab and toolbar styles.
 */
package com.quadafen.android.me.actionbar.state;

public enum ScreenType {

    CONTINUE_WATCHING,
    SERIES_DETAIL,
    PAGER,
    RIVER

}
