/*
 * Holds named boolean flags in a ConcurrentHashMap; an absent flag reads as false, and a null key
 * throws NullPointerException.
 */
package com.quadafen.android.mcc.technologies.cast.player2;

import java.util.concurrent.ConcurrentHashMap;

public class FlagStore {

    private ConcurrentHashMap<String, Boolean> flags = new ConcurrentHashMap<>();

    public boolean isSet(String flagName) {
        return (flags.containsKey(flagName) ? flags.get(flagName) : false);
    }

    public void setFlag(String key, boolean value) {

        flags.put(key, value);
    }
}
