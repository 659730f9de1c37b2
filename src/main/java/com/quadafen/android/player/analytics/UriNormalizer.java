/*
 * Shared stateless Function that casts its input to URI and returns Uris.toBaseUri of it, for use
 * where a Function is required.
 */
package com.quadafen.android.player.analytics;

import java.net.URI;

import com.quadafen.function.Function;
import com.quadafen.util2.Uris;

final class UriNormalizer implements Function {
  private static final UriNormalizer INSTANCE = new UriNormalizer();

  private UriNormalizer() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object uri) {
    return Uris.toBaseUri((URI) uri);
  }
}
