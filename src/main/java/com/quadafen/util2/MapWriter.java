/*
 * A Property visitor that copies each visited key and value into the caller's map through
 * PlayerException.put, filling that map in place.
 */
package com.quadafen.util2;

import java.io.Serializable;
import java.util.Map;

final class MapWriter implements Property.Visitor {

    private final Map map;

    private MapWriter(Map map) {
        this.map = map;
    }

    public static Property.Visitor of(Map map) {
        return new MapWriter(map);
    }

    @Override
    public void accept(Property.Key key, Serializable value) {

        PlayerException.put(map, key, value);
    }
}
