/*
 * Consumer that casts each accepted object to a JsonObjectBuilder and hands it to its session's
 * onEvent, so onEvent can be supplied wherever the untyped Consumer interface is expected.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.function.Consumer;

final class ControllerEventForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private ControllerEventForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new ControllerEventForwarder(session);
  }

  @Override
  public void accept(Object mutator) {
    session.onEvent((JsonUtils.JsonObjectBuilder) mutator);
  }
}
