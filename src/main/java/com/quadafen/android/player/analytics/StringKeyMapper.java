/*
 * Function bound to one Optional; each input is cast to String and passed with that Optional to
 * BeaconSession.keyedValue, and its result is returned.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;
import com.quadafen.function.Optional;

final class StringKeyMapper implements Function {
  private final Optional optional;

  private StringKeyMapper(Optional optional) {
    this.optional = optional;
  }

  public static Function of(Optional optional) {
    return new StringKeyMapper(optional);
  }

  @Override
  public Object apply(Object label) {
    return BeaconTrackerFactory.BeaconSession.keyedValue(this.optional, (String) label);
  }
}
