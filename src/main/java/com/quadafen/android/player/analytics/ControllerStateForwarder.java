/*
 * Consumer that casts each accepted object to RenditionAlternatives and passes it to its session's
 * updateRenditions. Unlike PlayerStateForwarder, it targets a session rather than a JSON builder.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.function.Consumer;

final class ControllerStateForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private ControllerStateForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new ControllerStateForwarder(session);
  }

  @Override
  public void accept(Object renditionAlternatives) {
    session.updateRenditions((RenditionAlternatives) renditionAlternatives);
  }
}
