/*
 * Shared stateless Function that casts its input to JSONObject and returns
 * BeaconSession.readGroup's result, so readGroup can be used wherever a Function is expected.
 */
package com.quadafen.android.player.analytics;

import org.json.JSONObject;

import com.quadafen.function.Function;

final class JsonObjectParser implements Function {
  private static final JsonObjectParser INSTANCE = new JsonObjectParser();

  private JsonObjectParser() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object jsonObject) {
    return BeaconTrackerFactory.BeaconSession.readGroup((JSONObject) jsonObject);
  }
}
