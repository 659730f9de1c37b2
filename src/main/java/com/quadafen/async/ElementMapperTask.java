/*
 * Task for one element of Tasks.invokeAll. When run, it applies the mapper to the element at its
 * index together with that index, stores the result in the matching slot of the shared result
 * array, and returns the mapped value.
 */
package com.quadafen.async;

import com.quadafen.function.BiFunction;
import com.quadafen.function.Supplier;
import java.util.List;

final class ElementMapperTask implements Supplier {
    private final Object[] elements;
    private final int index;
    private final BiFunction mapper;
    private final List list;

    private ElementMapperTask(Object[] elements, int index, BiFunction mapper, List list) {
        this.elements = elements;
        this.index = index;
        this.mapper = mapper;
        this.list = list;
    }

    public static Supplier of(Object[] elements, int index, BiFunction mapper, List list) {
        return new ElementMapperTask(elements, index, mapper, list);
    }

    @Override
    public Object get() {
        return Tasks.mapElement(this.elements, this.index, this.mapper, this.list);
    }
}
