package com.quadafen.android.player;

import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Estimates the network bandwidth from the transfers reported to it.
 * </p>
 */
public interface BandwidthEstimator {

  /**
   * The default minimum buffer size, in microseconds.
   */
  long BUFFER_MIN_MICROS = TimeUnit.MILLISECONDS.toMicros(400);

  /**
   * The default maximum buffer size, in microseconds.
   */
  long BUFFER_MAX_MICROS = TimeUnit.SECONDS.toMicros(2);

  /**
   * @return the current bandwidth estimate, in bits per second.
   */
  long getBitrateEstimate();

  /**
   * A transfer has ended.
   */
  void onTransferEnd();

  /**
   * A transfer has started.
   */
  void onTransferStart();

  /**
   * Return the number of transfers that have ended
   */
  int getTransferCount();

  /**
   * Bytes have arrived for the transfer in progress
   */
  void onBytesTransferred(int bytes);
}
