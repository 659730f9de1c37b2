/*
 * Shared stateless Function that casts its input to an ArrayList and returns
 * BeaconTrackerFactory.buildAdBreakInfo's result for that list.
 */
package com.quadafen.android.player.analytics;

import java.util.ArrayList;

import com.quadafen.function.Function;

final class ListMapper implements Function {
  private static final ListMapper INSTANCE = new ListMapper();

  private ListMapper() {}

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object times) {
    return BeaconTrackerFactory.buildAdBreakInfo((ArrayList) times);
  }
}
