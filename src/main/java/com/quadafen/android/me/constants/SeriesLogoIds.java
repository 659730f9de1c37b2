/*
 * Seven identifier string constants in one format, each a numbered code followed by _LOGOAN; the
 * numbering skips S006 and S007.
 */
package com.quadafen.android.me.constants;

public class SeriesLogoIds {
    public static final String ID_S001 = "ENT_S001_LOGOAN";
    public static final String ID_S002 = "ENT_S002_LOGOAN";
    public static final String ID_S003 = "ENT_S003_LOGOAN";
    public static final String ID_S004 = "ENT_S004_LOGOAN";
    public static final String ID_S005 = "ENT_S005_LOGOAN";
    public static final String ID_S008 = "ENT_S008_LOGOAN";
    public static final String ID_S009 = "ENT_S009_LOGOAN";
}
