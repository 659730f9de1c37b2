/*
 * Consumer that casts each accepted object to Integer and forwards it to its session's
 * setDroppedFrames; other input types throw ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;

final class ProgressSinkForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private ProgressSinkForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new ProgressSinkForwarder(session);
  }

  @Override
  public void accept(Object value) {
    this.session.setDroppedFrames((Integer) value);
  }
}
