/*
 * Holds a tab strip's resolved colors, its text and indicator ColorStateLists, and a ToolbarMode,
 * built through TabStripBuilder. build() checks the Theme first: its primaryColor1 becomes both
 * the primary and the secondary color, with single-state white lists for text and indicators.
 * Without that color, each value is loaded from its resource id. The indicator and divider colors
 * always come from resources. The static create methods preset the builder, and each calls
 * setResources before build(), which build() needs.
 */
package com.quadafen.android.me.actionbar.state;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.common.Colors;
import com.quadafen.android.me.models.common.Theme;

public class TabStripConfig {
    @ColorInt
    public final int primaryColor;
    @ColorInt
    public final int secondaryColor;
    @ColorInt
    public final int indicatorColor;
    @ColorInt
    public final int dividerColor;
    public final ColorStateList textColors;
    public final ColorStateList indicatorColors;
    public final ToolbarMode mode;

    /**
     * Private so that instances come only from TabStripBuilder.build().
     */
    private TabStripConfig(int primaryColor, int secondaryColor, int indicatorColor, int dividerColor, ColorStateList textColors, ColorStateList indicatorColors, ToolbarMode mode) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.indicatorColor = indicatorColor;
        this.dividerColor = dividerColor;
        this.textColors = textColors;
        this.indicatorColors = indicatorColors;
        this.mode = mode;
    }

    /**
     * Primary and secondary default to the black resource and the mode to DEFAULT; the other four
     * ids default to 0, and every preset below sets them.
     */
    public static class TabStripBuilder {
        private Resources resources;

        private int primaryColorRes = R.color.black;
        private int secondaryColorRes = R.color.black;
        private int indicatorColorRes;
        private int dividerColorRes;
        private int textColorsRes;
        private int indicatorColorsRes;
        private ToolbarMode mode = ToolbarMode.DEFAULT;
        private Theme theme;

        public TabStripConfig build() {
            // -1 placeholders that are overwritten on both paths below, by the theme branch or by
            // the resource lookups.
            int primaryColor = -1;
            int secondaryColor = -1;
            ColorStateList textColors = null;
            ColorStateList indicatorColors = null;

            // A null theme, null colors or a null primaryColor1 all skip the theme branch.
            Colors colors = (theme != null) ? theme.getColors() : null;

            // a theme color replaces the resource colors, with white text and indicators
            if (colors != null && colors.getPrimaryColor1() != null) {
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so
                // a malformed theme color makes build() fail.
                primaryColor = Color.parseColor(colors.getPrimaryColor1());
                secondaryColor = primaryColor;

                // One empty state set matches every view state, so the text is white whether a tab
                // is selected or not.
                textColors = new ColorStateList(new int[][]{new int[0]}, new int[]{
                    resources.getColor(R.color.white)
                });

                indicatorColors = new ColorStateList(new int[][]{new int[0]}, new int[]{
                        resources.getColor(R.color.white)
                });
            }

            // textColors is still null exactly when the theme branch did not run, so these three
            // checks act as a no-theme test; only then do primary and secondary come from their
            // resource ids.
            if (textColors == null) {
                primaryColor = resources.getColor(primaryColorRes);
            }

            if (textColors == null) {
                secondaryColor = resources.getColor(secondaryColorRes);
            }

            if (textColors == null) {
                textColors = resources.getColorStateList(textColorsRes);
            }

            // Filled by the theme branch, otherwise loaded from indicatorColorsRes.
            if (indicatorColors == null) {
                indicatorColors = resources.getColorStateList(indicatorColorsRes);
            }

            // indicatorColorRes and dividerColorRes are resolved here whether or not a theme color
            // was applied.
            return new TabStripConfig(primaryColor,
                secondaryColor,
                resources.getColor(indicatorColorRes),
                resources.getColor(dividerColorRes),
                textColors,
                indicatorColors,
                mode);
        }

        /**
         * build() calls this object's getColor and getColorStateList, so it must be set first.
         */
        public TabStripBuilder setResources(Resources resources) {
            this.resources = resources;
            return this;
        }

        public TabStripBuilder setPrimaryColorRes(@ColorRes int primaryColorRes) {
            this.primaryColorRes = primaryColorRes;
            return this;
        }

        public TabStripBuilder setSecondaryColorRes(@ColorRes int secondaryColorRes) {
            this.secondaryColorRes = secondaryColorRes;
            return this;
        }

        public TabStripBuilder setIndicatorColorRes(@ColorRes int indicatorColorRes) {
            this.indicatorColorRes = indicatorColorRes;
            return this;
        }

        public TabStripBuilder setDividerColorRes(@ColorRes int dividerColorRes) {
            this.dividerColorRes = dividerColorRes;
            return this;
        }

        public TabStripBuilder setTextColorsRes(@ColorRes int textColorsRes) {
            this.textColorsRes = textColorsRes;
            return this;
        }

        public TabStripBuilder setIndicatorColorsRes(@ColorRes int indicatorColorsRes) {
            this.indicatorColorsRes = indicatorColorsRes;
            return this;
        }

        public TabStripBuilder setMode(ToolbarMode mode) {
            this.mode = mode;
            return this;
        }

        public TabStripBuilder setTheme(Theme theme) {
            this.theme = theme;
            return this;
        }
    }

    /**
     * Pager tab colors in TRANSPARENT mode; a theme with primaryColor1 replaces the strip
     * background with that color and turns the text and indicators white.
     */
    public static TabStripConfig createThemed(Resources resources, Theme theme) {
        return new TabStripBuilder()
            .setResources(resources)
            .setPrimaryColorRes(R.color.pager_tab_strip_background)
            .setSecondaryColorRes(R.color.pager_tab_strip_background)
            .setIndicatorColorRes(R.color.pager_tab_indicator)
            .setDividerColorRes(R.color.pager_tab_indicator)
            .setTextColorsRes(R.color.selector_tab_state_in_header)
            .setIndicatorColorsRes(R.color.selector_tab_state_in_header)
            .setMode(ToolbarMode.TRANSPARENT)
            .setTheme(theme)
            .build();
    }

    /**
     * Same as createSimple except that the indicator and divider use the black resource; the mode
     * stays DEFAULT.
     */
    public static TabStripConfig createPlain(Resources resources) {
        return new TabStripBuilder()
                .setResources(resources)
                .setPrimaryColorRes(R.color.pager_tab_strip_background)
                .setSecondaryColorRes(R.color.pager_tab_strip_background)
                .setIndicatorColorRes(R.color.black)
                .setDividerColorRes(R.color.black)
                .setTextColorsRes(R.color.selector_tab_state_in_header)
                .setIndicatorColorsRes(R.color.selector_tab_state_in_header)
                .build();
    }

    /**
     * Pager tab colors in DEFAULT mode, with no theme.
     */
    public static TabStripConfig createSimple(Resources resources) {
        return new TabStripBuilder()
                .setResources(resources)
                .setPrimaryColorRes(R.color.pager_tab_strip_background)
                .setSecondaryColorRes(R.color.pager_tab_strip_background)
                .setIndicatorColorRes(R.color.pager_tab_indicator)
                .setDividerColorRes(R.color.pager_tab_indicator)
                .setTextColorsRes(R.color.selector_tab_state_in_header)
                .setIndicatorColorsRes(R.color.selector_tab_state_in_header)
                .build();
    }

    /**
     * Gives the same result as createSimple.
     */
    public static TabStripConfig createDefault(Resources resources) {
        return createSimple(resources);
    }

    /**
     * Primary and secondary stay at the builder's black defaults, indicators use the below-header
     * selector, and the mode is TRANSPARENT.
     */
    public static TabStripConfig createHeaderDrop(Resources resources) {
        return new TabStripBuilder()
                .setResources(resources)
                .setIndicatorColorRes(R.color.pager_tab_indicator)
                .setDividerColorRes(R.color.pager_tab_indicator)
                .setTextColorsRes(R.color.selector_tab_state_in_header)
                .setIndicatorColorsRes(R.color.selector_tab_state_below_header)
                .setMode(ToolbarMode.TRANSPARENT)
                .build();
    }
}
