/*
 * Consumer bound to a session and a Property; each accepted object is cast to a JsonObjectBuilder
 * and passed with both to BeaconSession.writeParams. Because of() fixes the Property, several
 * instances can target different properties while sharing one session.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.function.Consumer;
import com.quadafen.util2.Property;

final class EventConsumerWithEndpoint implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;
  private final Property property;

  private EventConsumerWithEndpoint(BeaconTrackerFactory.BeaconSession session, Property property) {
    this.session = session;
    this.property = property;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session, Property property) {
    return new EventConsumerWithEndpoint(session, property);
  }

  @Override
  public void accept(Object json) {
    BeaconTrackerFactory.BeaconSession.writeParams(this.session, this.property, (JsonUtils.JsonObjectBuilder) json);
  }
}
