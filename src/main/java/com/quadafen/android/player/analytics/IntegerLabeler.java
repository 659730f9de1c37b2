/*
 * Stateless singleton Function that maps an Integer to Integer.toString's text, so -5 yields "-5";
 * a non-Integer input throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class IntegerLabeler implements Function {
  private static final IntegerLabeler INSTANCE = new IntegerLabeler();

  private IntegerLabeler() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object integer) {
    return ((Integer) integer).toString();
  }
}
