/*
 * Shared stateless Function that returns UUID.toString of its input, the 36-character hyphenated
 * hex form.
 */
package com.quadafen.android.player.analytics;

import java.util.UUID;

import com.quadafen.function.Function;

final class UuidStringifier implements Function {
  private static final UuidStringifier INSTANCE = new UuidStringifier();

  private UuidStringifier() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object uuid) {
    return ((UUID) uuid).toString();
  }
}
