/*
 * Consumer that casts each accepted object to Integer and forwards it to its session's
 * recordRendition; a non-Integer input throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class IntegerConsumerForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private IntegerConsumerForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new IntegerConsumerForwarder(session);
  }

  @Override
  public void accept(Object value) {
    this.session.recordRendition((Integer) value);
  }
}
