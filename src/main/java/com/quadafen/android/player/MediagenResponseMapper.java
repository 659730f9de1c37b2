/*
 * Binds one load's shared context so each clip can be turned into a ClipImpl through a
 * two-argument function. That context is the loader, the parsed player config, the content item
 * builder, the session and the results array. Every call delegates to
 * PlayerConfigLoader.buildMediagenRequest with the same captured values, varying only the clip
 * builder and its index.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.function.BiFunction;
import com.quadafen.queue.config.PlayerConfigSource;

final class MediagenResponseMapper implements BiFunction {
  private final PlayerConfigLoader loader;
  private final PlayerConfigSource.PlayerConfigObserver serviceResponse;
  private final ContentItem.ContentItemBuilder requestInfo;
  private final ContentSession mediaItem;
  /**
   * The same array object the loader holds. Each apply writes the request it made into the slot
   * given by its index, and the loader publishes the array once Tasks.invokeAll returns.
   */
  private final PlayerConfigLoader.ResolvedRequest[] resolvedRequests;

  private MediagenResponseMapper(PlayerConfigLoader loader, PlayerConfigSource.PlayerConfigObserver serviceResponse, ContentItem.ContentItemBuilder requestInfo, ContentSession mediaItem, PlayerConfigLoader.ResolvedRequest[] resolvedRequests) {
    this.loader = loader;
    this.serviceResponse = serviceResponse;
    this.requestInfo = requestInfo;
    this.mediaItem = mediaItem;
    this.resolvedRequests = resolvedRequests;
  }

  public static BiFunction create(PlayerConfigLoader loader, PlayerConfigSource.PlayerConfigObserver serviceResponse, ContentItem.ContentItemBuilder requestInfo, ContentSession mediaItem, PlayerConfigLoader.ResolvedRequest[] resolvedRequests) {
    return wrap(loader, serviceResponse, requestInfo, mediaItem, resolvedRequests);
  }

  private static BiFunction wrap(PlayerConfigLoader loader, PlayerConfigSource.PlayerConfigObserver serviceResponse, ContentItem.ContentItemBuilder requestInfo, ContentSession mediaItem, PlayerConfigLoader.ResolvedRequest[] resolvedRequests) {
    return new MediagenResponseMapper(loader, serviceResponse, requestInfo, mediaItem, resolvedRequests);
  }

  @Override
  public Object apply(Object clipBuilder, Object index) {
    // Both arguments arrive untyped. A first argument that is not a ClipImpl.Builder, or a second
    // that is not an Integer, fails here with ClassCastException, and a null index fails when the
    // loader unboxes it for the array store.
    return loader.buildMediagenRequest(this.serviceResponse, this.requestInfo, this.mediaItem, this.resolvedRequests, (ClipImpl.Builder) clipBuilder, (java.lang.Integer) index);
  }
}
