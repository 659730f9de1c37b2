/*
 * Consumer bound to a JsonObjectBuilder; each accepted object is cast to String and passed with
 * the builder to BeaconSession.writeRadioVersion, so no session is involved.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.function.Consumer;

final class StringConsumerForwarder implements Consumer {
  private final JsonUtils.JsonObjectBuilder builder;

  private StringConsumerForwarder(JsonUtils.JsonObjectBuilder builder) {
    this.builder = builder;
  }

  public static Consumer of(JsonUtils.JsonObjectBuilder builder) {
    return new StringConsumerForwarder(builder);
  }

  @Override
  public void accept(Object value) {
    BeaconTrackerFactory.BeaconSession.writeRadioVersion(this.builder, (String) value);
  }
}
