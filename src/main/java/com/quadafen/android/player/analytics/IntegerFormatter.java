/*
 * Stateless shared Function that turns an Integer into its decimal string, so 1080 becomes "1080";
 * a null input throws NullPointerException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntegerFormatter implements Function {
  private static final IntegerFormatter INSTANCE = new IntegerFormatter();

  private IntegerFormatter() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object value) {
    return ((Integer) value).toString();
  }
}
