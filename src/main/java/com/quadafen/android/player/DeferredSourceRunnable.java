/*
 * Packages a PlayerStateAdapter and a boolean flag into a Runnable. Each run passes the flag
 * captured at creation to the adapter's access$6600, so the call can be deferred or handed to an
 * executor.
 */
package com.quadafen.android.player;

final class DeferredSourceRunnable implements Runnable {
  private final VideoPlaybackController.PlayerStateAdapter adapter;
  private final boolean enabled;

  private DeferredSourceRunnable(VideoPlaybackController.PlayerStateAdapter adapter, boolean enabled) {
    this.adapter = adapter;
    this.enabled = enabled;
  }

  public static Runnable create(VideoPlaybackController.PlayerStateAdapter adapter, boolean enabled) {
    return wrap(adapter, enabled);
  }

  private static Runnable wrap(VideoPlaybackController.PlayerStateAdapter adapter, boolean enabled) {
    return new DeferredSourceRunnable(adapter, enabled);
  }

  @Override
  public void run() {
    VideoPlaybackController.PlayerStateAdapter.access$6600(this.adapter, this.enabled);
  }
}
