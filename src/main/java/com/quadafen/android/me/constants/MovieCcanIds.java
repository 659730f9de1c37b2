/*
 * Identifier string constants in one shared format; CardPresets uses ID_M048 as the variant part
 * of a promotion LayoutKey.
 */
package com.quadafen.android.me.constants;

public class MovieCcanIds {
    public static final String ID_M048 = "ENT_M048_CCAN";
    public static final String ID_M008 = "ENT_M008_CCAN";
    public static final String ID_M013 = "ENT_M013_CCAN";
    public static final String ID_M029 = "ENT_M029_CCAN";
    public static final String ID_M010 = "ENT_M010_CCAN";
}
