/*
 * Shared stateless Function that casts its input to URI and returns URI.toString, so the same URI
 * gives the same text on every call.
 */
package com.quadafen.android.player.analytics;

import java.net.URI;

import com.quadafen.function.Function;

final class UriToStringMapper implements Function {
  private static final UriToStringMapper INSTANCE = new UriToStringMapper();

  private UriToStringMapper() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object uri) {
    return ((URI) uri).toString();
  }
}
