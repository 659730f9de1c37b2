/*
 * Singleton Function turning a Long millisecond count into Float seconds through
 * ContentItemImpl.millisToSeconds; getVolume applies it to the stored duration.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class MillisToSecondsFunction2 implements Function {
  private static final MillisToSecondsFunction2 INSTANCE = new MillisToSecondsFunction2();

  private MillisToSecondsFunction2() {
  }

  public static Function getInstance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object o) {
    return ContentItemImpl.millisToSeconds((Long) o);
  }
}
