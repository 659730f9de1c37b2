/*
 * Stateless singleton Function that casts its argument to Long and returns what
 * PlayerStateAdapter.access$5000 gives for it.
 */
package com.quadafen.android.player;

import com.quadafen.function.Function;

final class ResultAccessorLong implements Function {
  private static final ResultAccessorLong instance = new ResultAccessorLong();

  private ResultAccessorLong() {
  }

  public static Function getInstance() {
    return instance;
  }

  @Override
  public Object apply(Object value) {
    return VideoPlaybackController.PlayerStateAdapter.access$5000((Long) value);
  }
}
