package com.quadafen.android.me.ui.style;

/**
 * Paths are relative to the assets folder and must match the bundled font file names.
 */
public class FontPaths {

    /**
     * Contains path assets for custom fonts
     */

    public static final String headlineFontPath =  "fonts/HeroicCondensed-Medium.otf";
    public static final String bodyFontPath = "fonts/NHaasGroteskDSStd-55Rg.otf";
}
