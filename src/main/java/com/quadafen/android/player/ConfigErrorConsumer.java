/*
 * Adapts PlayerConfigLoader.reportConfigError to the untyped BiConsumer shape. A parser can then
 * report a message and an exception, and the loader dispatches them as a nonfatal
 * MediaRssParser.parseError.
 */
package com.quadafen.android.player;

import com.quadafen.function.BiConsumer;

final class ConfigErrorConsumer implements BiConsumer {
  private final PlayerConfigLoader loader;

  private ConfigErrorConsumer(PlayerConfigLoader loader) {
    this.loader = loader;
  }

  public static BiConsumer create(PlayerConfigLoader loader) {
    return wrap(loader);
  }

  private static BiConsumer wrap(PlayerConfigLoader loader) {
    return new ConfigErrorConsumer(loader);
  }

  @Override
  public void accept(Object message, Object e) {
    this.loader.reportConfigError((String) message, (Exception) e);
  }
}
