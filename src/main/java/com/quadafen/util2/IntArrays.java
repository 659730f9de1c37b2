package com.quadafen.util2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Static utility methods that complement {@link java.util.Arrays} utility methods.
 */
public class IntArrays {

    /**
     * Copies values in the collection's iteration order. A null element throws
     * NullPointerException when it is unboxed.
     */
    public static int[] toIntArray(Collection<Integer> collection) {

        int[] array = new int[collection.size()];
        int index = 0;

        for (int value : collection) {

            array[index++] = value;
        }
        return array;
    }

    /**
     * Creates a List of Integer objects from a int array.
     */
    public static List<Integer> toList(int... ints) {

        // The list is presized to the array length and is a new mutable ArrayList. For example,
        // toList(3, 1) gives [3, 1].
        List<Integer> list = new ArrayList<>(ints.length);
        for (int i = 0; i < ints.length; i++) {
            list.add(ints[i]);
        }
        return list;
    }

    private IntArrays() {
    }
}
