/*
 * Extracts the value from a Map.Entry argument as a stateless, shared Function; a null entry fails
 * when getValue is called on it.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

import java.util.Map;

final class EntryValueFunction implements Function {
    private static final EntryValueFunction INSTANCE = new EntryValueFunction();

    private EntryValueFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object entry) {
        return ((Map.Entry) entry).getValue();
    }
}
