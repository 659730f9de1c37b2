/*
 * Singleton Function turning Float seconds into rounded Long milliseconds via
 * ContentItemImpl.secondsToMillis; computeDuration applies it to each clip's volume.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class SecondsToMillisFunction implements Function {
  private static final SecondsToMillisFunction INSTANCE = new SecondsToMillisFunction();

  private SecondsToMillisFunction() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object o) {
    return ContentItemImpl.secondsToMillis((Float) o);
  }
}
