/*
 * Runnable that captures a session, a PlayerException, a Property and an AdBreakInfo when built by
 * of(), then passes all four in that order to BeaconSession.syncWithController when run. It
 * differs from ControllerUpdateTask and ControllerRefreshTask only in also carrying the error, so
 * the sync receives the exception that was held when the task was created.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;

final class ControllerSyncTask implements Runnable {
  private final BeaconTrackerFactory.BeaconSession session;
  private final PlayerException error;
  private final Property property;
  private final BeaconTrackerFactory.AdBreakInfo breakInfo;

  private ControllerSyncTask(BeaconTrackerFactory.BeaconSession session, PlayerException error, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    this.session = session;
    this.error = error;
    this.property = property;
    this.breakInfo = breakInfo;
  }

  public static Runnable of(BeaconTrackerFactory.BeaconSession session, PlayerException error, Property property, BeaconTrackerFactory.AdBreakInfo breakInfo) {
    return new ControllerSyncTask(session, error, property, breakInfo);
  }

  @Override
  public void run() {
    BeaconTrackerFactory.BeaconSession.syncWithController(this.session, this.error, this.property, this.breakInfo);
  }
}
