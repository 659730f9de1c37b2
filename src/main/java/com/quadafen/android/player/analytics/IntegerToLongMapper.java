/*
 * Shared stateless Function that widens an Integer to a boxed Long with the same value, so 720
 * becomes 720L; a null input throws NullPointerException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntegerToLongMapper implements Function {
  private static final IntegerToLongMapper INSTANCE = new IntegerToLongMapper();

  private IntegerToLongMapper() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object integer) {
    return ((Integer) integer).longValue();
  }
}
