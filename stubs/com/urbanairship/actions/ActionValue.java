/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.actions;

/** An action's value, as a push message carries it. */
public class ActionValue {
    private final String value;

    public ActionValue(String value) {
        this.value = value;
    }

    /** The value as a string. */
    public String a() {
        return value;
    }
}
