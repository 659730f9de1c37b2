/*
 * Shared stateless Function whose result is the input String itself, since String.toString returns
 * this; a null input throws NullPointerException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;

final class StringCopier implements Function {
  private static final StringCopier INSTANCE = new StringCopier();

  private StringCopier() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object origin) {
    return ((String) origin).toString();
  }
}
