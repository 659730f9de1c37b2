/*
 * Shared stateless Function that passes its input, cast to JSONObject, to
 * BeaconSession.readOverrideParams and returns that result unchanged.
 */
package com.quadafen.android.player.analytics;

import org.json.JSONObject;

import com.quadafen.function.Function;

final class JsonMapperJ implements Function {
  private static final JsonMapperJ INSTANCE = new JsonMapperJ();

  private JsonMapperJ() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object paramsObj) {
    return BeaconTrackerFactory.BeaconSession.readOverrideParams((JSONObject) paramsObj);
  }
}
