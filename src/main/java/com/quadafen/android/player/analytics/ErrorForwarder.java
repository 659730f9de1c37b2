/*
 * Consumer that casts each accepted object to a Supplier and passes it, with its session, to
 * BeaconSession.handleError, so the error is handed over as a supplier rather than read here.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;

final class ErrorForwarder implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;

  private ErrorForwarder(BeaconTrackerFactory.BeaconSession session) {
    this.session = session;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session) {
    return new ErrorForwarder(session);
  }

  @Override
  public void accept(Object error) {
    BeaconTrackerFactory.BeaconSession.handleError(this.session, (Supplier) error);
  }
}
