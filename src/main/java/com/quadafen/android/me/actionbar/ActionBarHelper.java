/*
 * Owns the activity's toolbar and drawer and pushes an ActionBarConfig onto them. Every config
 * change goes through applyConfig, which sets visibility, title, colour, icon, click handler and
 * drawer lock, then resets the toolbar's offset and the content's top margin. The constructor
 * applies a default config, so the toolbar is in the drawer state before any screen sets one.
 */
package com.quadafen.android.me.actionbar;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;

/**
 * Applies configurations to the activity's toolbar and drawer. A screen may ask for its next
 * transparent or header state change to be skipped once.
 */
public class ActionBarHelper {
    private final Toolbar toolbar;
    private final DrawerLayout drawerLayout;
    private final View.OnClickListener drawerToggle;
    private ActionBarConfig config;
    private boolean skipStateChange;

    public ActionBarHelper(Toolbar toolbar, DrawerLayout drawerLayout) {
        this.toolbar = toolbar;
        this.drawerLayout = drawerLayout;
        // Used whenever a config has no click listener, so the navigation icon opens the drawer
        // from the start edge.
        this.drawerToggle = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarHelper.this.drawerLayout.openDrawer(android.view.Gravity.START);
            }
        };
        applyConfig(new ActionBarConfig(toolbar.getContext()));
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public View getView() {
        return toolbar;
    }

    public Menu getMenu() {
        return toolbar.getMenu();
    }

    public boolean shouldSkipStateChange() {
        return skipStateChange;
    }

    public void clearSkipStateChange() {
        skipStateChange = false;
    }

    public ActionBarConfig getConfig() {
        return config;
    }

    public void setConfig(ActionBarConfig config) {
        applyConfig(config);
    }

    public void applyConfig(ActionBarConfig config) {
        this.config = config;
        toolbar.setVisibility(config.isToolbarVisible() ? View.VISIBLE : View.GONE);
        toolbar.setTitle(config.getTitle());
        toolbar.setBackgroundColor(config.getBackgroundColor());
        toolbar.setNavigationIcon(config.getNavIconRes());
        toolbar.setNavigationOnClickListener(config.getClickListener() != null ? config.getClickListener() : drawerToggle);
        drawerLayout.setDrawerLockMode(config.getLockMode());
        // A screen that scrolls the toolbar away lays its content under it; others start below a
        // visible toolbar.
        toolbar.setTranslationY(0);
        // The content container's parent must give it margin layout params, or the cast below
        // fails. Example: a visible ALIGN_TOP toolbar with a layout height of 168 px gives the
        // content a 168 px top margin, while OVERLAY or a hidden toolbar gives 0.
        View content = drawerLayout.findViewById(R.id.main_container);
        ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).topMargin =
                config.getPosition() == ActionBarPosition.OVERLAY || !config.isToolbarVisible() ? 0 : toolbar.getLayoutParams().height;
        // The margin is changed in place on the existing params, so a layout pass has to be
        // requested for it to take effect.
        content.requestLayout();
    }
}
