/*
 * Checks that AutoCloser2 disposes every Disposable held in @Release fields, including superclass
 * fields, list elements and map values, and map keys only when disposeKeys is set. A second close
 * disposes nothing again.
 */
package com.quadafen.lifecycle;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AutoCloser2Test {
    private final List<String> closed = new ArrayList<>();

    /**
     * Each Disposable records its name when disposed, so closed lists what was released.
     */
    private Disposable named(String name) {
        return () -> closed.add(name);
    }

    class Base {
        @Release
        private final Disposable inherited = named("inherited");
    }

    class Owner extends Base {
        @Release
        final Disposable direct = named("direct");
        @Release
        final List<Disposable> list = List.of(named("listed"));
        @Release(disposeKeys = true)
        final Map<Disposable, Disposable> map = new HashMap<>(Map.of(named("key"), named("value")));
        @Release
        final Map<Disposable, Disposable> valuesOnly = new HashMap<>(Map.of(named("kept key"), named("only value")));
        final Disposable unmarked = named("unmarked");
    }

    @Test
    public void closesMarkedFieldsOnceThroughCollectionsAndSuperclasses() {
        AutoCloser2 closer = new AutoCloser2(new Owner());
        closer.close();
        closer.close();

        // Sorting ignores the order of disposal; "kept key" and "unmarked" must be absent.
        closed.sort(null);
        assertEquals(List.of("direct", "inherited", "key", "listed", "only value", "value"), closed);
    }
}
