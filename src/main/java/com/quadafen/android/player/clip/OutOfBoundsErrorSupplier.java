/*
 * Supplier for getClipAt's orElseThrow; each get builds a fresh IndexOutOfBoundsException whose
 * message is the stored timestamp's string.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Supplier;

final class OutOfBoundsErrorSupplier implements Supplier {
  private final PlayheadPosition timestamp;

  private OutOfBoundsErrorSupplier(PlayheadPosition timestamp) {
    this.timestamp = timestamp;
  }

  public static Supplier of(PlayheadPosition timestamp) {
    return new OutOfBoundsErrorSupplier(timestamp);
  }

  @Override
  public Object get() {
    return ContentItemImpl.outOfBoundsError(this.timestamp);
  }
}
