/*
 * Consumer bound to one session and one Property that casts each accepted object to
 * PlayerException and passes all three to BeaconSession.handleCallback. Because of() fixes the
 * Property, one instance serves one property; any other input type throws ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Consumer;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;

final class ControllerCallback implements Consumer {
  private final BeaconTrackerFactory.BeaconSession session;
  private final Property property;

  private ControllerCallback(BeaconTrackerFactory.BeaconSession session, Property property) {
    this.session = session;
    this.property = property;
  }

  public static Consumer of(BeaconTrackerFactory.BeaconSession session, Property property) {
    return new ControllerCallback(session, property);
  }

  @Override
  public void accept(Object exception) {
    BeaconTrackerFactory.BeaconSession.handleCallback(this.session, this.property, (PlayerException) exception);
  }
}
