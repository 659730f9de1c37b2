/*
 * Decides which ToolbarMode the toolbar and the tab strip should show, based on where both views
 * currently sit. The result goes to ActionBarStateController for colour fades and icons, to
 * MenuIconController for menu icons, and to TabStripController for the tabs. expand and collapse
 * only record a requested mode, and nothing changes on screen until refresh runs, which
 * HeaderScroller calls after each move. refresh can itself replace the stored mode when the tab
 * strip leaves the toolbar's span or the whole header is off screen.
 */
package com.quadafen.android.me.actionbar.state;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.common.collect.Range;
import com.quadafen.android.me.actionbar.ActionBarHelper;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.models.common.Theme;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

public class ActionBarCoordinator {

    private final ActionBarWrapper actionBar;
    private final ScreenType host;
    private final Context context;
    private final SlidingTabStrip tabStrip;
    private final Theme theme;

    /**
     * Requested mode. It starts at DEFAULT, is replaced by the config's mode during construction,
     * and is then changed by expand, collapse and refresh.
     */
    private ToolbarMode state = ToolbarMode.DEFAULT;
    private MenuIconController menuController;
    private TabStripController pageTabs;
    private ActionBarStateController stateController;

    protected ActionBarCoordinator(@NonNull ActionBarWrapper actionBar, @NonNull ScreenType host, @NonNull Context context, @Nullable SlidingTabStrip tabStrip, @Nullable Theme theme) {
        this.actionBar = actionBar;
        this.host = host;
        this.context = context;
        this.tabStrip = tabStrip;
        this.theme = theme;
        initComponents();
    }

    private void initComponents() {
        // Builds every collaborator from StyleFactory output for the screen type and the optional
        // theme; a null tab strip is passed on as is.
        final TabStripConfig tabStripConfig = StyleFactory.getTabStripConfig(host, theme, context.getResources());
        final ActionBarConfig headerConfig = StyleFactory.getActionBarConfig(host, theme, context.getResources());
        final MenuIconSet menuSet = StyleFactory.getStyleForType(host);

        menuController = new MenuIconController(actionBar, menuSet);

        pageTabs = new TabStripController(tabStrip, tabStripConfig);
        stateController = new ActionBarStateController(actionBar, headerConfig);
        // Starts from the same mode the state controller was seeded with, so the two agree before
        // the first refresh.
        state = headerConfig.mode;
    }

    private View getActionBarView() {
        return actionBar.getHelper().getToolbar();
    }

    public void expand() {
        // Only records HEADER; it takes effect on the next refresh.
        state = ToolbarMode.HEADER;
    }

    public void collapse() {
        state = ToolbarMode.TRANSPARENT;
    }

    /**
     * True when there is no tab strip, or when the tab strip's top lies inside the toolbar's
     * vertical span, both ends included. Example: a toolbar at y -20 with height 56 gives [-20,
     * 36]; a tab strip at y 36 is in range, at 37 it is not.
     */
    private boolean isTabStripInRange() {
        boolean bounded;
        if (tabStrip == null) {
            bounded = true;
        } else {
            final float actionBarY = getActionBarView().getY();
            final float actionBarHeight = getActionBarView().getHeight();
            final Range<Float> range = Range.closed(actionBarY, actionBarY + actionBarHeight);
            bounded = range.contains(tabStrip.getY());
        }
        return bounded;
    }

    /**
     * True once the toolbar has slid up by at least its own height plus the tab strip's. For
     * example, 56 + 48 requires y <= -104; with no tab strip the bound is the toolbar height
     * alone.
     */
    private boolean isHeaderHidden() {
        return getActionBarView().getY() <= -(getActionBarView().getHeight() + getTabStripHeight());
    }

    /**
     * Maps the requested mode to target modes for the toolbar and the tabs, starting from their
     * current modes so that a case setting neither keeps them. A hidden header forces DROP_DOWN,
     * and that stays stored. DEFAULT changes only the toolbar, to HEADER. Once the tab strip has
     * left the toolbar's span, the stored mode becomes HEADER while the toolbar goes TRANSPARENT
     * and the tabs go HEADER.
     */
    public void refresh() {
        ToolbarMode pageTabState = pageTabs.getMode();
        ToolbarMode actionBarState = stateController.getState();

        if (isTabStripInRange()) {
            if (isHeaderHidden()) {
                state = ToolbarMode.DROP_DOWN;
            }
            if (state == ToolbarMode.HEADER) {
                actionBarState = ToolbarMode.HEADER;
                pageTabState = ToolbarMode.HEADER;
            } else if (state == ToolbarMode.DROP_DOWN) {
                actionBarState = ToolbarMode.DROP_DOWN;
                pageTabState = ToolbarMode.DROP_DOWN;

            } else if (state == ToolbarMode.TRANSPARENT) {
                actionBarState = ToolbarMode.TRANSPARENT;
                pageTabState = ToolbarMode.TRANSPARENT;

            } else if (state == ToolbarMode.DEFAULT) {
                actionBarState = ToolbarMode.HEADER;
            }
        } else {
            state = ToolbarMode.HEADER;
            actionBarState = ToolbarMode.TRANSPARENT;
            pageTabState = ToolbarMode.HEADER;
        }

        // Passes the controller's current mode as the previous one, so applyState sees the actual
        // transition.
        applyState(stateController.getState(), actionBarState);
        pageTabs.setMode(pageTabState);
    }

    /**
     * For a TRANSPARENT or HEADER target, a pending skip flag on the helper is consumed and the
     * mode is only recorded, with no fade and no menu update. Otherwise work happens only on a
     * real change, and the fade is started before the menu icons switch.
     */
    private void applyState(ToolbarMode prev, ToolbarMode next) {
        if (next == ToolbarMode.TRANSPARENT || next == ToolbarMode.HEADER) {
            final ActionBarHelper hb = actionBar.getHelper();
            if (hb != null && hb.shouldSkipStateChange()) {
                hb.clearSkipStateChange();
                stateController.setState(next);
                return;
            }
        }
        if (prev != next) {
            stateController.onStateChanged(prev, next);
            menuController.setState(next);
        }
    }

    public void reset() {
        // Cancels any running colour fades without changing the recorded mode.
        stateController.resetAnimators();
    }

    public MenuIconController getMenuController() {
        return menuController;
    }

    private int getTabStripHeight() {
        return tabStrip == null ? 0 : tabStrip.getHeight();
    }
}
