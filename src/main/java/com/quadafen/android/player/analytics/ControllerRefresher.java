/*
 * Runnable that calls sendPlaybackBeacon on its session with the Property given to of(). Both
 * references are fixed at creation, so deferring the task does not change which property is sent.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.util2.Property;

final class ControllerRefresher implements Runnable {
  private final BeaconTrackerFactory.BeaconSession session;
  private final Property property;

  private ControllerRefresher(BeaconTrackerFactory.BeaconSession session, Property property) {
    this.session = session;
    this.property = property;
  }

  public static Runnable of(BeaconTrackerFactory.BeaconSession session, Property property) {
    return new ControllerRefresher(session, property);
  }

  @Override
  public void run() {
    this.session.sendPlaybackBeacon(this.property);
  }
}
