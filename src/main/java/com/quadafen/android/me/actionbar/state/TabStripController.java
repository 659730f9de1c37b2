/*
 * Tracks the ToolbarMode of a SlidingTabStrip and, on switches between HEADER and DROP_DOWN, calls
 * select or deselect on a TabColorAnimator. The constructor builds that animator from a
 * TabStripConfig's colors, and it exists only when both the strip and the config are non-null. The
 * mode starts as HEADER, whatever mode the config holds.
 */
package com.quadafen.android.me.actionbar.state;

import android.support.annotation.Nullable;

import com.quadafen.android.me.ui.a.TabColorAnimator;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

public class TabStripController {
    private final SlidingTabStrip tabStrip;
    private final TabColorAnimator indicatorAnimator;
    private ToolbarMode mode;

    protected TabStripController(@Nullable SlidingTabStrip tabStrip, @Nullable TabStripConfig config) {
        mode = ToolbarMode.HEADER;

        this.tabStrip = tabStrip;

        // Copies the config's four colors and two lists into the animator's color holder; a null
        // config leaves both this holder and the animator null.
        TabColorAnimator.TabColors colors = (config == null) ? null : new TabColorAnimator.TabColors(
                config.primaryColor,
                config.secondaryColor,
                config.indicatorColor,
                config.dividerColor,
                config.textColors,
                config.indicatorColors);

        // Needs both the colors and a strip; if either is missing the animator is null, and
        // setMode then only records the mode.
        this.indicatorAnimator = (colors == null) ? null :
                (tabStrip != null) ? new TabColorAnimator(colors, tabStrip) : null;
    }

    /**
     * Does nothing when the mode is unchanged or the strip is null, so with a null strip getMode
     * keeps returning HEADER. cancel() runs before any select or deselect. DROP_DOWN to HEADER
     * deselects, HEADER to DROP_DOWN selects, and every other change only records the new mode.
     */
    protected void setMode(ToolbarMode mode) {
        if (this.mode != mode && tabStrip != null) {
            if (indicatorAnimator == null) {
                this.mode = mode;
                return;
            }
            indicatorAnimator.cancel();

            if (this.mode == ToolbarMode.DROP_DOWN && mode == ToolbarMode.HEADER) {
                indicatorAnimator.deselect();

            } else if (this.mode == ToolbarMode.HEADER && mode == ToolbarMode.DROP_DOWN) {
                indicatorAnimator.select();
            }

            this.mode = mode;
        }
    }

    public ToolbarMode getMode() {
        return mode;
    }
}
