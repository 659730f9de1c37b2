package com.quadafen.android.me.actionbar;

import android.support.annotation.DrawableRes;

/**
 * A menu item's pair of icons: the first for its favorited state, the second otherwise. With one
 * icon, both states show it.
 */
public class ActionBarDimensions {
    private final int widthRes;
    private final int heightRes;

    public ActionBarDimensions(@DrawableRes int iconRes) {
        this(iconRes, iconRes);
    }

    public ActionBarDimensions(@DrawableRes int favoritedIconRes, @DrawableRes int iconRes) {
        this.widthRes = favoritedIconRes;
        this.heightRes = iconRes;
    }

    public int getWidthRes() {
        return widthRes;
    }

    public int getHeightRes() {
        return heightRes;
    }
}
