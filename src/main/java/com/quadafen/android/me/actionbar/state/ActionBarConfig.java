/*
 * Holds resolved action bar colors, six icon drawable ids and a ToolbarMode as final fields, and
 * instances come only from ActionBarBuilder. The builder collects color resource ids through
 * chained setters, and build() turns them into color values through the Resources object. When a
 * Theme supplies primaryColor1, that color is blended toward the black resource, and the result
 * replaces both the primary and the secondary color. The static create methods preset the builder
 * for fixed styles, and each of them calls setResources before build(), which build() needs.
 */
package com.quadafen.android.me.actionbar.state;

import android.content.res.Resources;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.common.Colors;
import com.quadafen.android.me.models.common.Theme;

public class ActionBarConfig {
    /**
     * Resolved color values, not resource ids; build() turns the builder's ids into colors with
     * Resources.getColor before they reach these fields.
     */
    @ColorInt
    public final int backgroundColor;
    @ColorInt
    public final int primaryColor;
    @ColorInt
    public final int secondaryColor;
    /**
     * Drawable resource ids; -1, the builder default, marks a slot whose icon was never set.
     */
    @DrawableRes
    public final int firstIconRes;
    @DrawableRes
    public final int secondIconRes;
    @DrawableRes
    public final int thirdIconRes;
    @DrawableRes
    public final int fourthIconRes;
    @DrawableRes
    public final int fifthIconRes;
    @DrawableRes
    public final int sixthIconRes;
    public final ToolbarMode mode;

    /**
     * Private so that every instance comes from ActionBarBuilder.build(), which passes colors that
     * are already resolved.
     */
    private ActionBarConfig(int backgroundColor, int primaryColor, int secondaryColor, int firstIconRes, int secondIconRes, int thirdIconRes, int fourthIconRes, int fifthIconRes, int sixthIconRes, ToolbarMode mode) {
        this.backgroundColor = backgroundColor;
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.firstIconRes = firstIconRes;
        this.secondIconRes = secondIconRes;
        this.thirdIconRes = thirdIconRes;
        this.fourthIconRes = fourthIconRes;
        this.fifthIconRes = fifthIconRes;
        this.sixthIconRes = sixthIconRes;
        this.mode = mode;
    }

    /**
     * Mutable setup where each setter returns this for chaining; nothing is looked up in resources
     * until build() runs.
     */
    public static class ActionBarBuilder {
        /**
         * build() calls getColor on this, so build() throws a NullPointerException if setResources
         * was never called.
         */
        private Resources resources;
        /**
         * Color resource ids; they default to 0, and every preset below sets all three before
         * build().
         */
        private int backgroundColorRes;
        private int primaryColorRes;
        private int secondaryColorRes;
        private int firstIconRes;
        private int secondIconRes;
        private int thirdIconRes;
        public int fourthIconRes;
        public int fifthIconRes;
        public int sixthIconRes;
        private ToolbarMode mode;
        private Theme theme;

        /**
         * Every icon starts at -1 and the mode at DEFAULT, so a caller that sets nothing gets no
         * icons and the default mode.
         */
        public ActionBarBuilder() {
            firstIconRes = -1;
            secondIconRes = -1;
            thirdIconRes = -1;
            fourthIconRes = -1;
            fifthIconRes = -1;
            sixthIconRes = -1;
            mode = ToolbarMode.DEFAULT;
        }

        public ActionBarConfig build() {
            // -1 means no theme color was found; the conditional arguments below then fall back to
            // the primary and secondary color resources.
            int primaryColor = -1;
            // A null theme, null colors or a null primaryColor1 all skip the theme branch.
            Colors colors = (theme != null) ? theme.getColors() : null;

            if (colors != null && colors.getPrimaryColor1() != null) {
                // blend the theme color with black (20% black, 80% theme color)
                int themeColor = Color.parseColor(colors.getPrimaryColor1());

                int colorBlended = resources.getColor(R.color.black);
                // The first argument gets weight 0.2: with the black resource as (0,0,0) and a
                // theme color of (200,100,50), the result is (160,80,40).
                primaryColor = blendColors(colorBlended, themeColor, 0.2f);
            }

            // The background always comes from backgroundColorRes; when present, the blended theme
            // color fills both the primary and the secondary slot.
            return new ActionBarConfig(resources.getColor(backgroundColorRes),
                    (primaryColor != -1) ? primaryColor : resources.getColor(primaryColorRes),
                    (primaryColor != -1) ? primaryColor :resources.getColor(secondaryColorRes),
                    firstIconRes,
                    secondIconRes,
                    thirdIconRes,
                    fourthIconRes,
                    fifthIconRes,
                    sixthIconRes,
                    mode);
        }

        public ActionBarBuilder setResources(Resources resources) {
            this.resources = resources;
            return this;
        }

        public ActionBarBuilder setBackgroundColor(@ColorRes int backgroundColorRes) {
            this.backgroundColorRes = backgroundColorRes;
            return this;
        }

        public ActionBarBuilder setPrimaryColor(@ColorRes int primaryColorRes) {
            this.primaryColorRes = primaryColorRes;
            return this;
        }

        public ActionBarBuilder setSecondaryColor(@ColorRes int secondaryColorRes) {
            this.secondaryColorRes = secondaryColorRes;
            return this;
        }

        public ActionBarBuilder setFirstIconRes(@DrawableRes int firstIconRes) {
            this.firstIconRes = firstIconRes;
            return this;
        }

        public ActionBarBuilder setSecondIconRes(@DrawableRes int secondIconRes) {
            this.secondIconRes = secondIconRes;
            return this;
        }

        public ActionBarBuilder setThirdIconRes(@DrawableRes int thirdIconRes) {
            this.thirdIconRes = thirdIconRes;
            return this;
        }

        public ActionBarBuilder setFourthIconRes(@DrawableRes int fourthIconRes) {
            this.fourthIconRes = fourthIconRes;
            return this;
        }

        public ActionBarBuilder setFifthIconRes(@DrawableRes int fifthIconRes) {
            this.fifthIconRes = fifthIconRes;
            return this;
        }

        public ActionBarBuilder setSixthIconRes(@DrawableRes int sixthIconRes) {
            this.sixthIconRes = sixthIconRes;
            return this;
        }

        public ActionBarBuilder setMode(ToolbarMode mode) {
            this.mode = mode;
            return this;
        }

        public ActionBarBuilder setTheme(Theme theme) {
            this.theme = theme;
            return this;
        }

        /**
         * Each of red, green and blue is color1*ratio + color2*(1-ratio), truncated by the int
         * cast, so 0.8*101 = 80.8 becomes 80. Ratio 0 returns color2's RGB and ratio 1 returns
         * color1's. Color.rgb makes the result fully opaque, so the alpha of both inputs is
         * dropped.
         */
        private int blendColors(int color1, int color2, float ratio) {
            final float inverseRatio = 1f - ratio;
            float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
            float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
            float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
            return Color.rgb((int) r, (int) g, (int) b);
        }

    }

    /**
     * Transparent background, back-arrow first icon and TRANSPARENT mode; a theme with
     * primaryColor1 overrides the actionbar_background primary and secondary colors.
     */
    public static ActionBarConfig createThemed(Resources resources, Theme theme) {
        return new ActionBarBuilder()
                .setResources(resources)
                .setBackgroundColor(R.color.transparent)
                .setPrimaryColor(R.color.actionbar_background)
                .setSecondaryColor(R.color.actionbar_background)
                .setFirstIconRes(R.drawable.ic_menu_back_arrow)
                .setMode(ToolbarMode.TRANSPARENT)
                .setTheme(theme)
                .build();
    }

    /**
     * Uses actionbar_background for all three colors, menu_white as the only icon, and the
     * builder's DEFAULT mode.
     */
    public static ActionBarConfig createPlain(Resources resources) {
        return new ActionBarBuilder()
                .setResources(resources)
                .setBackgroundColor(R.color.actionbar_background)
                .setPrimaryColor(R.color.actionbar_background)
                .setSecondaryColor(R.color.actionbar_background)
                .setFirstIconRes(R.drawable.menu_white)
                .build();
    }

    /**
     * Gives the same result as createPlain.
     */
    public static ActionBarConfig createSimple(Resources resources) {
        return createPlain(resources);
    }

    /**
     * No icons are set, so every slot stays -1; the primary color is transparent while the
     * secondary keeps actionbar_background.
     */
    public static ActionBarConfig createTransparent(Resources resources) {
        return new ActionBarBuilder()
                .setResources(resources)
                .setBackgroundColor(R.color.transparent)
                .setPrimaryColor(R.color.transparent)
                .setSecondaryColor(R.color.actionbar_background)
                .setMode(ToolbarMode.TRANSPARENT)
                .build();
    }
}
