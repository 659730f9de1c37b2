/*
 * Bridges a BiConsumer callback to the loader's private mediagen error reporter through
 * access$5800. Mediagen parse problems are then dispatched as nonfatal MediagenClient.parseError
 * warnings through the loader's Notifier.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class ConfigErrorHandler implements BiConsumer {
  private final PlayerConfigLoader loader;

  private ConfigErrorHandler(PlayerConfigLoader loader) {
    this.loader = loader;
  }

  public static BiConsumer create(PlayerConfigLoader loader) {
    return wrap(loader);
  }

  private static BiConsumer wrap(PlayerConfigLoader loader) {
    return new ConfigErrorHandler(loader);
  }

  @Override
  public void accept(Object message, Object e) {
    PlayerConfigLoader.access$5800(this.loader, (String) message, (Exception) e);
  }
}
