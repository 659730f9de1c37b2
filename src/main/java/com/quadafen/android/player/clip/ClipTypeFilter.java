/*
 * Predicate that keeps a clip only if the stored offset lies before that clip's end, by delegating
 * to ContentItemImpl.isClipAtOffset; getClipAtOffset uses it as its final filter.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Predicate;
import com.quadafen.player.time.TimePosition;

final class ClipTypeFilter implements Predicate {
  private final ContentItemImpl contentItem;
  private final TimePosition timelineType;

  private ClipTypeFilter(ContentItemImpl contentItem, TimePosition timelineType) {
    this.contentItem = contentItem;
    this.timelineType = timelineType;
  }

  public static Predicate of(ContentItemImpl contentItem, TimePosition timelineType) {
    return new ClipTypeFilter(contentItem, timelineType);
  }

  @Override
  public boolean test(Object o) {
    return this.contentItem.isClipAtOffset(this.timelineType, (MediaItem) o);
  }
}
