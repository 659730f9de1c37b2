/*
 * Shared stateless Function that returns URI.toString of its input, the URI's string form as held;
 * a null input throws NullPointerException.
 */
package com.quadafen.android.player.analytics;

import java.net.URI;

import com.quadafen.function.Function;

final class UriStringConverter implements Function {
  private static final UriStringConverter INSTANCE = new UriStringConverter();

  private UriStringConverter() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object uri) {
    return ((URI) uri).toString();
  }
}
