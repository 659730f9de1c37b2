/*
 * Zone type constants; ModuleExtractor compares zone types with Z006 and Z007 ignoring case, and
 * keeps collecting modules from those zones after the first zone's type.
 */
package com.quadafen.android.me.tv.entitlements;

public class ZoneTypes {

  public static final String ZONE_TYPE_Z003 = "ENT_Z003_CCANTV";

  public static final String ZONE_TYPE_Z001 = "ENT_Z001_CCANTV";

  public static final String ZONE_TYPE_Z002 = "ENT_Z002_CCANTV";

  public static final String ZONE_TYPE_Z004 = "ENT_Z004_CCANTV";

  public static final String ZONE_TYPE_Z005 = "ENT_Z005_CCANTV";

  public static final String ZONE_TYPE_Z006 = "ENT_Z006_CCANTV";

  public static final String ZONE_TYPE_Z007 = "ENT_Z007_CCANTV";

}
