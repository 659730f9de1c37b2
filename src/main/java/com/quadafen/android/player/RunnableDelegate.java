/*
 * Wraps another Runnable and forwards run to it unchanged, giving callers a separate object that
 * behaves exactly like the wrapped one.
 */
package com.quadafen.android.player;

final class RunnableDelegate implements Runnable {
  private final Runnable delegate;

  private RunnableDelegate(Runnable delegate) {
    this.delegate = delegate;
  }

  public static Runnable create(Runnable delegate) {
    return wrap(delegate);
  }

  private static Runnable wrap(Runnable delegate) {
    return new RunnableDelegate(delegate);
  }

  @Override
  public void run() {
    this.delegate.run();
  }
}
