/*
 * Shared stateless Function that casts its input to ContentItem and returns
 * BeaconSession.contentTypeOf's result, so that lookup can be passed around as a Function.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Function;

final class RequestResultMapper implements Function {
  private static final RequestResultMapper INSTANCE = new RequestResultMapper();

  private RequestResultMapper() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object contentItem) {
    return BeaconTrackerFactory.BeaconSession.contentTypeOf((ContentItem) contentItem);
  }
}
