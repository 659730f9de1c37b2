/*
 * A single shared Consumer that casts its argument to Runnable and runs it on the calling thread;
 * any other argument type throws ClassCastException.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import com.quadafen.function.Consumer;

final class RunRunnable implements Consumer {

  @Override
  public void accept(Object o) {
    Runnable runnable = (Runnable) o;
    runnable.run();
  }
  private static final RunRunnable INSTANCE = new RunRunnable();

  private RunRunnable() {

  }

  public static Consumer get() {
    return INSTANCE;
  }
}
