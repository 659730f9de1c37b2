/*
 * Shared stateless Function that casts its input to Integer and returns its string form, so 30
 * gives "30"; a null input throws NullPointerException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntegerStringifier implements Function {
  private static final IntegerStringifier INSTANCE = new IntegerStringifier();

  private IntegerStringifier() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object integer) {
    return ((Integer) integer).toString();
  }
}
