/*
 * Consumer that casts each accepted object to Boolean and passes it, with its session, to
 * BeaconSession.setHas1080p; a non-Boolean value throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class BooleanConsumerForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private BooleanConsumerForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new BooleanConsumerForwarder(session);
  }

  @Override
  public void accept(Object value) {
    BeaconTrackerFactory.BeaconSession.setHas1080p(this.session, (Boolean) value);
  }
}
