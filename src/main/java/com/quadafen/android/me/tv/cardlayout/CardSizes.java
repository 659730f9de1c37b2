package com.quadafen.android.me.tv.cardlayout;

import android.util.Pair;

import java.util.HashMap;
import java.util.Map;

import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M010;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M012;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M014;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M015;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M016;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M044;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M045;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M046;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M047;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M048;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M049;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M050;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M051;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M052;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M053;
import static com.quadafen.android.me.tv.entitlements.ModuleTypes.MODULE_TYPE_M054;

/**
 * Static card geometry keyed by module type. Lookups match the type string exactly.
 */
public class CardSizes {

  private static final String SIXTEEN_BY_NINE_RATIO = "16:9";
  private static final Map<String, CardSize> sizesByType = new HashMap<>();

  static {
    sizesByType.put(MODULE_TYPE_M044, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M045, new CardSize(new Pair<>(280, 280), new Pair<>(1, 1)));
    sizesByType.put(MODULE_TYPE_M046, new CardSize(new Pair<>(400, 200), new Pair<>(2, 1)));
    sizesByType.put(MODULE_TYPE_M047, new CardSize(new Pair<>(840, 280), new Pair<>(3, 1)));
    sizesByType.put(MODULE_TYPE_M048, new CardSize(new Pair<>(380, 214), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M049, new CardSize(new Pair<>(380, 380), new Pair<>(1, 1)));
    sizesByType.put(MODULE_TYPE_M050, new CardSize(new Pair<>(300, 300), new Pair<>(1, 1)));
    sizesByType.put(MODULE_TYPE_M051, new CardSize(new Pair<>(280, 280), new Pair<>(1, 1)));
    sizesByType.put(MODULE_TYPE_M052, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M053, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M054, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));

    sizesByType.put(MODULE_TYPE_M014, new CardSize(new Pair<>(300, 300), new Pair<>(1, 1)));
    sizesByType.put(MODULE_TYPE_M015, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M016, new CardSize(new Pair<>(444, 250), new Pair<>(16, 9)));
    sizesByType.put(MODULE_TYPE_M012, new CardSize(new Pair<>(300, 300), new Pair<>(1, 1)));
    // M010 has no fixed size or ratio. getSize gives (-1, -1) and getRatio gives "-1:-1". With a
    // positive height getSizeFor returns a square, since (h * -1) / -1 == h.
    sizesByType.put(MODULE_TYPE_M010, new CardSize(new Pair<>(-1, -1), new Pair<>(-1, -1),
        1920));
  }

  /**
   * Returns the explicit size for the particular module type for presentation.
   *
   * @param type The type, i.e. "ENT_M029_CCANTV"
   * @param cardHeight     The suggested card height from modules/models/parameters/cardHeight
   * @return An integer pair representing the card's width and height pixel values. If a default is returned, it
   * is quaranteed to be non-null and contain valid values.
   */
  public static Pair<Integer, Integer> getSizeFor(String type, String cardHeight) {
    // A null, empty or non-numeric height leaves 0, so the type's fixed size is used instead.
    int height = 0;
    try {
      height = Integer.valueOf(cardHeight);
    } catch (NumberFormatException e) {
      // defaulting to 0 for the height
    }

    // derive the width from the suggested height and the aspect ratio
    if (height > 0) {
      // There is no fallback on this lookup, so with a positive height the type must be in the map
      // or a NullPointerException follows.
      Pair<Integer, Integer> aspectRatio = sizesByType.get(type).getRatio();
      if (aspectRatio != null) {
        // The multiply runs before the integer division, so only the final width is rounded down.
        // Example: 250 at 16:9 gives (250 * 16) / 9 = 4000 / 9 = 444.
        int width = ((height) * aspectRatio.first) / aspectRatio.second;
        return new Pair<>(width, height);
      }
    }

    return getSize(type);
  }

  /**
   * Return the standardized size for a particular model type.
   *
   * @param type The module type
   * @return An pair of the width and height of the card for the module type. If a default is returned, it
   * is quaranteed to be non-null and contain valid values.
   */
  public static Pair<Integer, Integer> getSize(String type) {
    // Unknown types get M044's size, 444x250.
    return (sizesByType.containsKey(type)) ? sizesByType.get(type).getSize() : getDefaultSize();
  }

  /**
   * Return the standardized default size.
   *
   * @return An pair of the width and height of the default size.
   */
  public static Pair<Integer, Integer> getDefaultSize() {
    // Every size fallback depends on the M044 entry being present.
    return sizesByType.get(MODULE_TYPE_M044).getSize();
  }

  /**
   * Return the standardized ratio for a model type.
   *
   * @param type The module type
   * @return The aspect ratio of the card represented by the model type, represented as a string: "width:height".
   */
  public static String getRatio(String type) {
    // There is no fallback here either, so an unknown type throws. CardPresenterFactory only calls
    // this for types that are in both maps.
    Pair<Integer, Integer> pair = sizesByType.get(type).getRatio();
    return (pair != null) ? pair.first + ":" + pair.second : null;
  }

  public static int getMaxWidth(String type) {
    // Unknown types get 640.
    return (sizesByType.containsKey(type)) ? sizesByType.get(type).getMaxWidth() : getDefaultMaxWidth();
  }

  public static int getDefaultMaxWidth() {
    return CardSize.DEFAULT_WIDTH;
  }

  /**
   * Returns a boolean indicating if the type chosen has a 16x9 aspect ratio.
   *
   * @param type The module type
   * @return true if the card's ratio is 16x9, false otherwise.
   */
  public static boolean isSixteenByNine(String type) {
    // M010 gives "-1:-1", so this is false for it. An unknown type throws from getRatio.
    return getRatio(type).equals(SIXTEEN_BY_NINE_RATIO);
  }

}
