/*
 * Maps each ScreenType to a preset menu icon set, tab strip config and action bar config by
 * calling the create methods of those classes. Theme and Resources are passed on only to the
 * presets that take them. The three lookups don't depend on each other and can be called in any
 * order.
 */
package com.quadafen.android.me.actionbar.state;

import android.content.res.Resources;

import com.quadafen.android.me.models.common.Theme;

class StyleFactory {

    /**
     * CONTINUE_WATCHING and PAGER share the search-only set; a ScreenType added without a case
     * here yields null.
     */
    public static MenuIconSet getStyleForType(ScreenType type) {
        MenuIconSet style = null;
        switch(type) {
            case SERIES_DETAIL:
                style = MenuIconSet.createDefault();
                break;

            case CONTINUE_WATCHING:
            case PAGER:
                style = MenuIconSet.createSearchOnly();
                break;

            case RIVER:
                style = MenuIconSet.createMinimal();
                break;
        }

        return style;
    }

    /**
     * Only SERIES_DETAIL reads the theme; the other types ignore it, and a type without a case
     * yields null.
     */
    public static TabStripConfig getTabStripConfig(ScreenType type, Theme theme, Resources resources) {
        TabStripConfig config = null;
        switch(type) {
            case SERIES_DETAIL:
                config = TabStripConfig.createThemed(resources, theme);
                break;

            case CONTINUE_WATCHING:
                config = TabStripConfig.createDefault(resources);
                break;

            case PAGER:
                config = TabStripConfig.createSimple(resources);
                break;

            case RIVER:
                config = TabStripConfig.createHeaderDrop(resources);
                break;
        }

        return config;
    }

    /**
     * The default branch sends any unlisted type to the transparent preset, so unlike the two
     * lookups above this one does not return null for a new type. CONTINUE_WATCHING and PAGER end
     * up with equal configs, because createSimple calls createPlain.
     */
    public static ActionBarConfig getActionBarConfig(ScreenType type, Theme theme, Resources resources) {
        ActionBarConfig config = null;
        switch(type) {
            case SERIES_DETAIL:
                config = ActionBarConfig.createThemed(resources, theme);
                break;

            case CONTINUE_WATCHING:
                config = ActionBarConfig.createSimple(resources);
                break;

            case PAGER:
                config = ActionBarConfig.createPlain(resources);
                break;

            case RIVER:
                config = ActionBarConfig.createTransparent(resources);
                break;

            default:
                config = ActionBarConfig.createTransparent(resources);
                break;
        }

        return config;
    }

}
