/*
 * Lets an AndroidPlayerContext act as a thread's uncaught-exception handler, forwarding each
 * uncaught throwable and its thread unchanged to the context's access$6900. Outside code can get
 * instances only through create.
 */
package com.quadafen.android.player;

final class ContextExceptionHandler implements Thread.UncaughtExceptionHandler {
  private final AndroidPlayerContext context;

  private ContextExceptionHandler(AndroidPlayerContext context) {
    this.context = context;
  }

  public static Thread.UncaughtExceptionHandler create(AndroidPlayerContext context) {
    return wrap(context);
  }

  private static Thread.UncaughtExceptionHandler wrap(AndroidPlayerContext context) {
    return new ContextExceptionHandler(context);
  }

  @Override
  public void uncaughtException(Thread thread, Throwable e) {
    AndroidPlayerContext.access$6900(this.context, thread, e);
  }
}
