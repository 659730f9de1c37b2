/*
 * Holds one card type's pixel size, aspect ratio and maximum width as stored by CardSizes; the
 * two-argument constructor fills the max width with DEFAULT_WIDTH.
 */
package com.quadafen.android.me.tv.cardlayout;

import android.util.Pair;

public class CardSize {
  /**
   * Also what CardSizes.getDefaultMaxWidth returns for types with no entry.
   */
  public static final int DEFAULT_WIDTH = 640;

  private final Pair<Integer, Integer> size;
  private final Pair<Integer, Integer> ratio;
  private final int maxWidth;

  public CardSize(final Pair<Integer, Integer> size, final Pair<Integer, Integer> ratio) {
    this(size, ratio, DEFAULT_WIDTH);
  }

  public CardSize(final Pair<Integer, Integer> size, final Pair<Integer, Integer> ratio, final int maxWidth) {
    this.size = size;
    this.ratio = ratio;
    this.maxWidth = maxWidth;
  }

  public Pair<Integer, Integer> getSize() {
    return size;
  }

  public Pair<Integer, Integer> getRatio() {
    return ratio;
  }

  public int getMaxWidth() {
    return maxWidth;
  }
}
