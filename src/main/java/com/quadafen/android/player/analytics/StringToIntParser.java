/*
 * Shared stateless Function that parses a decimal String into a boxed Integer, so "720" gives 720;
 * "7.5" or null throws NumberFormatException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class StringToIntParser implements Function {
  private static final StringToIntParser INSTANCE = new StringToIntParser();

  private StringToIntParser() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object value) {
    return Integer.parseInt((String) value);
  }
}
