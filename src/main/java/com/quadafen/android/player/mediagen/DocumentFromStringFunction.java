/*
 * A single shared Function that turns MRSS text into a validated DOM Document through
 * MediaRssParser.parseDocument, whose failures come out as PlayerException with parseError.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.function.Function;

import org.w3c.dom.Document;

final class DocumentFromStringFunction implements Function<String,Document> {
    private static final DocumentFromStringFunction INSTANCE = new DocumentFromStringFunction();

    private DocumentFromStringFunction() {}

    public static Function<String,Document> getInstance() {
        return INSTANCE;
    }

    @Override
    public Document apply(final String mediaRssDocument) {
        return MediaRssParser.parseDocument(mediaRssDocument);
    }
}
