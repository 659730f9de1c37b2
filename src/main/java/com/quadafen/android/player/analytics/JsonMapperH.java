/*
 * Shared stateless Function that casts its input to JSONObject and returns whatever
 * BeaconSession.readFreewheelSiteSection reads from it.
 */
package com.quadafen.android.player.analytics;

import org.json.JSONObject;

import com.quadafen.function.Function;

final class JsonMapperH implements Function {
  private static final JsonMapperH INSTANCE = new JsonMapperH();

  private JsonMapperH() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object site) {
    return BeaconTrackerFactory.BeaconSession.readFreewheelSiteSection((JSONObject) site);
  }
}
