/*
 * Runnable that captures a session, a Property and an AdBreakInfo and, when run, forwards them to
 * BeaconSession.updateController. It has the same shape as ControllerRefreshTask but takes the
 * update path, so swapping the two changes which session method handles the break.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.util2.Property;

final class ControllerUpdateTask implements Runnable {
  private final BeaconTrackerFactory.BeaconSession session;
  private final Property property;
  private final BeaconTrackerFactory.AdBreakInfo breakInfo;

  private ControllerUpdateTask(BeaconTrackerFactory.BeaconSession session, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    this.session = session;
    this.property = property;
    this.breakInfo = breakInfo;
  }

  public static Runnable of(BeaconTrackerFactory.BeaconSession session, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    return new ControllerUpdateTask(session, property, breakInfo);
  }

  @Override
  public void run() {
    BeaconTrackerFactory.BeaconSession.updateController(this.session, this.property, this.breakInfo);
  }
}
