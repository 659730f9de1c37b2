package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.quadafen.async.Observable;

/**
 * An interface to handle the player surface.
 */
public interface PlayerSurface {

  /**
   * Get the signal that indicates when the backing Surface changes.
   *
   * @return an {@link Observable} that emits an event when the backing Surface changes.
   */
  @NonNull
  Observable<Surface> getSurfaceChangedSignal();

  /**
   * Resize the surface.
   *
   * @param width  the new width
   * @param height the new height
   */
  void resizeSurface(int width, int height);

  /**
   * Get the holder of this display's surface.
   *
   * @return the {@link SurfaceHolder}
   */
  @Deprecated
  @NonNull
  SurfaceHolder getSurfaceHolder();
}
