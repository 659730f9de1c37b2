/*
 * Adapts MediaRssParser's cue point collection to a Consumer of parsed documents, so
 * extractCuePoints can pass it to ifPresent once a document exists. Each accept call appends one
 * cue point set per item to the list given at creation. Failures go to the error consumer instead
 * of being thrown.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.function.Consumer;
import com.quadafen.util2.PlayerException;
import com.quadafen.player.time.TimePosition;

import java.util.List;
import java.util.NavigableSet;

import org.w3c.dom.Document;

final class CuePointCollector implements Consumer<Document> {
    private final List<NavigableSet<TimePosition>> cuePoints;
    private final Consumer<PlayerException> errorConsumer;

    private CuePointCollector(final List<NavigableSet<TimePosition>> cuePoints,
                              final Consumer<PlayerException> errorConsumer) {

        this.cuePoints = cuePoints;
        this.errorConsumer = errorConsumer;
    }

    public static Consumer<Document> create(final List<NavigableSet<TimePosition>> cuePoints,
                                            final Consumer<PlayerException> errorConsumer) {

        return createCopy(cuePoints, errorConsumer);
    }

    private static Consumer<Document> createCopy(final List<NavigableSet<TimePosition>> cuePoints,
                                                 final Consumer<PlayerException> errorConsumer) {

        return new CuePointCollector(cuePoints, errorConsumer);
    }


    @Override
    public void accept(final Document document) {
        // The list is changed in place. Calling accept twice appends a second round of sets after
        // the first.
        MediaRssParser.collectCuePoints(cuePoints, errorConsumer, document);
    }
}
