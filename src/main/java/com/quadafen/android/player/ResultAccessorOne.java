/*
 * Stateless singleton Function that casts its argument to ContentItem and returns
 * PlayerStateAdapter.access$4500 for it. Any other argument type fails with ClassCastException.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Function;

final class ResultAccessorOne implements Function {
  private static final ResultAccessorOne instance = new ResultAccessorOne();

  private ResultAccessorOne() {
  }

  public static Function getInstance() {
    return instance;
  }

  @Override
  public Object apply(Object item) {
    return VideoPlaybackController.PlayerStateAdapter.access$4500((ContentItem) item);
  }
}
