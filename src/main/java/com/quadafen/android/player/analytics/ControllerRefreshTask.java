/*
 * Runnable that captures a session, a Property and an AdBreakInfo at creation and, when run,
 * passes them unchanged to BeaconSession.refreshController. The references are fixed when the task
 * is built, not read when an executor later runs it.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.util2.Property;

final class ControllerRefreshTask implements Runnable {
  private final BeaconTrackerFactory.BeaconSession session;
  private final Property property;
  private final BeaconTrackerFactory.AdBreakInfo breakInfo;

  private ControllerRefreshTask(BeaconTrackerFactory.BeaconSession session, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    this.session = session;
    this.property = property;
    this.breakInfo = breakInfo;
  }

  public static Runnable of(BeaconTrackerFactory.BeaconSession session, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    return new ControllerRefreshTask(session, property, breakInfo);
  }

  @Override
  public void run() {
    BeaconTrackerFactory.BeaconSession.refreshController(this.session, this.property, this.breakInfo);
  }
}
