/*
 * Shared stateless Function that casts its input to JSONObject and returns
 * BeaconSession.readFranchise's result for it; other input types throw ClassCastException.
 */
package com.quadafen.android.player.analytics;

import org.json.JSONObject;

import com.quadafen.function.Function;

final class JsonMapperI implements Function {
  private static final JsonMapperI INSTANCE = new JsonMapperI();

  private JsonMapperI() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object franchiseObj) {
    return BeaconTrackerFactory.BeaconSession.readFranchise((JSONObject) franchiseObj);
  }
}
