/*
 * Captures a PlayerStateAdapter and a TimePosition so the adapter's access$5800 call can be run
 * later as a Runnable, for example handed to another thread or queue. Both values are fixed at
 * creation, and each run makes the call once with them.
 */
package com.quadafen.android.player;

import com.quadafen.player.time.TimePosition;

final class DeferredObserverRunnable implements Runnable {
  private final VideoPlaybackController.PlayerStateAdapter adapter;
  private final TimePosition observer;

  private DeferredObserverRunnable(VideoPlaybackController.PlayerStateAdapter adapter, TimePosition observer) {
    this.adapter = adapter;
    this.observer = observer;
  }

  public static Runnable create(VideoPlaybackController.PlayerStateAdapter adapter, TimePosition observer) {
    return wrap(adapter, observer);
  }

  private static Runnable wrap(VideoPlaybackController.PlayerStateAdapter adapter, TimePosition observer) {
    return new DeferredObserverRunnable(adapter, observer);
  }

  @Override
  public void run() {
    VideoPlaybackController.PlayerStateAdapter.access$5800(this.adapter, this.observer);
  }
}
