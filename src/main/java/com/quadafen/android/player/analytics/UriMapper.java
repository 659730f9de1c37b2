/*
 * Shared stateless Function that casts its input to URI and returns BeaconSession.uriString's
 * result for it; a non-URI input throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import java.net.URI;

import com.quadafen.function.Function;

final class UriMapper implements Function {
  private static final UriMapper INSTANCE = new UriMapper();

  private UriMapper() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object uri) {
    return BeaconTrackerFactory.BeaconSession.uriString((URI) uri);
  }
}
