/*
 * Consumer that casts each accepted object to Double and passes it to its session's
 * setMaxFrameRate; any other type throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class DoubleConsumerForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private DoubleConsumerForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new DoubleConsumerForwarder(session);
  }

  @Override
  public void accept(Object value) {
    this.session.setMaxFrameRate((Double) value);
  }
}
