/*
 * Holds a pair of strings fixed at construction. Either may be null, and the getters return them
 * unchanged.
 */
package com.adobe.tracker;

/**
 * 
 * Helper class for storing strings duos.
 */
public final class StringPair {

    private final String first;
    private final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return second;
    }

}
