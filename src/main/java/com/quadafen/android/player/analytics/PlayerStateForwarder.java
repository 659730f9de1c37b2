/*
 * Consumer bound to a JsonObjectBuilder rather than a session: each accepted object is cast to
 * RenditionAlternatives and passed with the builder to BeaconSession.writeRenditionCounts.
 * ControllerStateForwarder handles the same type for a session.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.function.Consumer;

final class PlayerStateForwarder implements Consumer {
  private final JsonUtils.JsonObjectBuilder builder;

  private PlayerStateForwarder(JsonUtils.JsonObjectBuilder builder) {
    this.builder = builder;
  }

  public static Consumer of(JsonUtils.JsonObjectBuilder builder) {
    return new PlayerStateForwarder(builder);
  }

  @Override
  public void accept(Object renditionAlternatives) {
    BeaconTrackerFactory.BeaconSession.writeRenditionCounts(this.builder, (RenditionAlternatives) renditionAlternatives);
  }
}
