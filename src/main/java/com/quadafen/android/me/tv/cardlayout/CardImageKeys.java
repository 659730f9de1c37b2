/*
 * Maps each module type string to the ordered list of image key names a card presenter is
 * configured with. The table is filled once in the static initializer and only read afterwards.
 * CardPresenterFactory passes the result of getImageKeys to CardPresenter.setConfig together with
 * the size and ratio from CardSizes, so each key set lines up with its type's aspect ratio there.
 */
package com.quadafen.android.me.tv.cardlayout;

import java.util.HashMap;
import java.util.Map;

import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M010;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M045;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M046;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M047;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M048;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M049;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M050;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M053;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M054;

public class CardImageKeys {

  private static final String SERIES_SQUARE = "SeriesSquareApp";

  private static final String SERIES_1X1 = "app_series_1x1";
  private static final String PROMO_1X1  = "app_promo_1x1";

  private static final String SERIES_2X1 = "app_series_2x1";
  private static final String PROMO_2X1  = "app_promo_2x1";

  private static final String SERIES_3X1 = "app_series_3x1";
  private static final String PROMO_3X1  = "app_promo_3x1";

  private static final String SERIES_16X9 = "app_series_16x9";
  private static final String PROMO_16X9  = "app_promo_16x9";

  private static final String HUB_3X1 = "app_hub_3x1";
  private static final String SERIES_5X2   = "app_series_5x2";
  private static final String SERIES_BANNER_TABLET = "SeriesBannerTabletApp";
  /**
   * Keyed by exact, case-sensitive type strings; types with no entry, such as M044, M051 and M052,
   * get null from getImageKeys.
   */
  private static final Map<String, String[]> imageKeysByType = new HashMap<>();

  static {
    // The square lists for M045, M049 and M050 match their 1:1 ratios in CardSizes; M046 pairs
    // with 2:1, M047 with 3:1, and M048, M053 and M054 with 16:9.
    imageKeysByType.put(MODULE_TYPE_M045, new String[]{SERIES_SQUARE, SERIES_1X1, PROMO_1X1});
    imageKeysByType.put(MODULE_TYPE_M046, new String[]{SERIES_2X1, PROMO_2X1});
    imageKeysByType.put(MODULE_TYPE_M047, new String[]{SERIES_3X1, PROMO_3X1});
    imageKeysByType.put(MODULE_TYPE_M048, new String[]{SERIES_16X9, PROMO_16X9});
    imageKeysByType.put(MODULE_TYPE_M049, new String[]{SERIES_SQUARE, SERIES_1X1, PROMO_1X1});
    imageKeysByType.put(MODULE_TYPE_M050, new String[]{SERIES_SQUARE, SERIES_1X1, PROMO_1X1});
    imageKeysByType.put(MODULE_TYPE_M053, new String[]{SERIES_16X9, PROMO_16X9});
    imageKeysByType.put(MODULE_TYPE_M054, new String[]{SERIES_16X9, PROMO_16X9});
    // M010 is the only type with four keys and the hub key; CardSizes gives it a (-1, -1) size and
    // a max width of 1920.
    imageKeysByType.put(MODULE_TYPE_M010, new String[]{HUB_3X1, SERIES_3X1, SERIES_BANNER_TABLET, SERIES_5X2});

  }

  /**
   * Hands back the array held in the map, so a caller's change to it is seen by later lookups of
   * that type; null for unmapped or null types.
   */
  public static String[] getImageKeys(String type) {
    return imageKeysByType.get(type);
  }
}
