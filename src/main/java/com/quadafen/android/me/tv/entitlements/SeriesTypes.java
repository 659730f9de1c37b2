/*
 * Series type constants that key FragmentRegistry; S003 and S005 have no fragment there, so
 * looking them up returns null.
 */
package com.quadafen.android.me.tv.entitlements;

public class SeriesTypes {

  public static final String SERIES_TYPE_S003 = "ENT_S003_CCANTV";

  public static final String SERIES_TYPE_S001 = "ENT_S001_CCANTV";

  public static final String SERIES_TYPE_S002 = "ENT_S002_CCANTV";

  public static final String SERIES_TYPE_S007 = "ENT_S007_CCANTV";

  public static final String SERIES_TYPE_S005 = "ENT_S005_CCANTV";
  public static final String SERIES_TYPE_S009 = "ENT_S009_CCANTV";
  public static final String SERIES_TYPE_S004 = "ENT_S004_CCANTV";

}
