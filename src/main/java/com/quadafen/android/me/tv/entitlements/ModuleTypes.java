/*
 * Module type constants that key the tables in CardSizes, CardImageKeys and CardPresenterFactory,
 * which match them exactly and case-sensitively. M001, M029, M033 and M011 appear in none of those
 * tables, so their modules get the default presenter and size. M012 has a size in CardSizes but no
 * presenter class.
 */
package com.quadafen.android.me.tv.entitlements;

public class ModuleTypes {

  public static final String MODULE_TYPE_M044 = "ENT_M044_CCANTV";
  public static final String MODULE_TYPE_M001 = "ENT_M001_CCANTV";
  public static final String MODULE_TYPE_M029 = "ENT_M029_CCANTV";
  public static final String MODULE_TYPE_M045 = "ENT_M045_CCANTV";
  public static final String MODULE_TYPE_M046 = "ENT_M046_CCANTV";
  public static final String MODULE_TYPE_M047 = "ENT_M047_CCANTV";
  public static final String MODULE_TYPE_M048 = "ENT_M048_CCANTV";
  public static final String MODULE_TYPE_M049 = "ENT_M049_CCANTV";
  public static final String MODULE_TYPE_M050 = "ENT_M050_CCANTV";
  public static final String MODULE_TYPE_M051 = "ENT_M051_CCANTV";
  public static final String MODULE_TYPE_M052 = "ENT_M052_CCANTV";
  public static final String MODULE_TYPE_M053 = "ENT_M053_CCANTV";
  public static final String MODULE_TYPE_M054 = "ENT_M054_CCANTV";
  public static final String MODULE_TYPE_M033 = "ENT_M033_CCANTV";
  public static final String MODULE_TYPE_M010 = "ENT_M010_CCANTV";
  public static final String MODULE_TYPE_M011 = "ENT_M011_CCANTV";
  public static final String MODULE_TYPE_M012 = "ENT_M012_CCANTV";
  public static final String MODULE_TYPE_M014 = "ENT_M014_CCANTV";
  public static final String MODULE_TYPE_M015 = "ENT_M015_CCANTV";
  public static final String MODULE_TYPE_M016 = "ENT_M016_CCANTV";

}
