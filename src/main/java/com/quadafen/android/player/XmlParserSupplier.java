/*
 * Supplies a media generation parser by calling PlayerModule.createXmlParser on each get.
 * PlayerModule.getParserSupplier returns it.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;

final class XmlParserSupplier implements Supplier {
    private final PlayerModule playerModule;
    private XmlParserSupplier(PlayerModule playerModule) {
        this.playerModule = playerModule;
    }

    public static Supplier create(PlayerModule playerModule) {
        return new XmlParserSupplier(
                playerModule
        );
    }

    @Override
    public Object get() {
        // Each get builds a new MediaGenParser over a new pull parser, so nothing is shared
        // between calls.
        return this.playerModule.createXmlParser();
    }
}
