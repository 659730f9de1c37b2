/*
 * Runnable holding only a JsonObjectBuilder; running it calls BeaconSession.removeRenditionKeys on
 * that builder, so no session is needed to clear those keys.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.json.JsonUtils;

final class ControllerReleaseTask implements Runnable {
  private final JsonUtils.JsonObjectBuilder builder;

  private ControllerReleaseTask(JsonUtils.JsonObjectBuilder builder) {
    this.builder = builder;
  }

  public static Runnable of(JsonUtils.JsonObjectBuilder builder) {
    return new ControllerReleaseTask(builder);
  }

  @Override
  public void run() {
    BeaconTrackerFactory.BeaconSession.removeRenditionKeys(this.builder);
  }
}
