/*
 * Holds one screen's toolbar settings in mutable fields with chainable setters, and
 * ActionBarHelper reads all of them when it applies a config.
 */
package com.quadafen.android.me.actionbar;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mtvn.logoandroid.R;

/**
 * What the toolbar shows for a screen. The default is the drawer's bar: visible, the menu icon,
 * the drawer unlocked.
 */
public class ActionBarConfig {
    private CharSequence title;
    private boolean toolbarVisible = true;
    /**
     * One of DrawerLayout's LOCK_MODE constants, passed straight to setDrawerLockMode.
     */
    private int lockMode = DrawerLayout.LOCK_MODE_UNLOCKED;
    /**
     * A resolved colour value, not a resource id: the constructor looks up actionbar_background,
     * and setBackgroundColor needs a colour too, as ActionBarBuilder passes through
     * ContextCompat.getColor.
     */
    private int backgroundColor;
    /**
     * A drawable resource id handed to Toolbar.setNavigationIcon.
     */
    private int navIconRes = R.drawable.menu_white;
    /**
     * Null means ActionBarHelper falls back to opening the drawer when the navigation icon is
     * tapped.
     */
    private View.OnClickListener clickListener;
    /**
     * OVERLAY, or a hidden toolbar, makes ActionBarHelper give the content no top margin, while
     * ALIGN_TOP places the content below the toolbar.
     */
    private ActionBarPosition position = ActionBarPosition.ALIGN_TOP;

    public ActionBarConfig(Context context) {
        backgroundColor = ContextCompat.getColor(context, R.color.actionbar_background);
    }

    public CharSequence getTitle() {
        return title;
    }

    public ActionBarConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public ActionBarConfig setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
        return this;
    }

    public int getLockMode() {
        return lockMode;
    }

    public ActionBarConfig setLockMode(int lockMode) {
        this.lockMode = lockMode;
        return this;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public ActionBarConfig setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public int getNavIconRes() {
        return navIconRes;
    }

    public ActionBarConfig setNavIconRes(int navIconRes) {
        this.navIconRes = navIconRes;
        return this;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public ActionBarConfig setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public ActionBarPosition getPosition() {
        return position;
    }

    public ActionBarConfig setPosition(ActionBarPosition position) {
        this.position = position;
        return this;
    }
}
