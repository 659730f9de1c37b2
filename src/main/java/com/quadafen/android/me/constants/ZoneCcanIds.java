/*
 * Two identifier string constants in the same _CCAN format as MovieCcanIds.
 */
package com.quadafen.android.me.constants;

public class ZoneCcanIds {
    public static final String ID_Z002 = "ENT_Z002_CCAN";
    public static final String ID_Z004 = "ENT_Z004_CCAN";
}
