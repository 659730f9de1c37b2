package com.quadafen.android.player;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * An interface for managing playback state.
 * </p>
 */
public interface PlaybackControl {

  /**
   * The default minimum buffer size, in microseconds.
   */
  long BUFFER_MIN_MICROS = TimeUnit.MILLISECONDS.toMicros(400);

  /**
   * The default maximum buffer size, in microseconds.
   */
  long BUFFER_MAX_MICROS = TimeUnit.SECONDS.toMicros(2);

  /**
   * <p>
   * Return the playback position as an unboxed primitive.
   * </p>
   *
   * @return the current playhead position, measured in <em>microseconds</em>.
   */
  long getPositionMicros();

  /**
   * Resume playback
   */
  void resume();

  /**
   * Pause playback
   */
  void pause();

  /**
   * Return the video bitrate
   */
  int getBitrate();

  /**
   * Set the video bitrate
   */
  void setBitrate(int bitrate);
}
