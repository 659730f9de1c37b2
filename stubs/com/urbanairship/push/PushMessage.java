/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.push;

import android.os.Bundle;

import com.urbanairship.actions.ActionValue;

import java.util.HashMap;
import java.util.Map;

/** A push message as the service delivers it: its extras. */
public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_DEEP_LINK = "^d";

    private final Bundle extras;

    public PushMessage(Bundle extras) {
        this.extras = new Bundle(extras);
    }

    Bundle getExtras() {
        return extras;
    }

    /** The alert text. */
    public String e() {
        return extras.getString(EXTRA_ALERT);
    }

    /** The title. */
    public String l() {
        return extras.getString(EXTRA_TITLE);
    }

    /** Whether the notification stays on this device. */
    public boolean p() {
        return Boolean.parseBoolean(extras.getString("com.urbanairship.local_only"));
    }

    /** The priority. */
    public int q() {
        return parse(extras.getString("com.urbanairship.priority"), 0);
    }

    /** The category. */
    public String t() {
        return extras.getString("com.urbanairship.category");
    }

    /** The lock-screen visibility. */
    public int r() {
        return parse(extras.getString("com.urbanairship.visibility"), 1);
    }

    /** The actions, by their names: the extras whose names start with "^" (as "^d", the deep link). */
    public Map<String, ActionValue> i() {
        Map<String, ActionValue> actions = new HashMap<>();
        for (String key : extras.keySet()) {
            if (key.startsWith("^")) {
                actions.put(key, new ActionValue(extras.getString(key)));
            }
        }
        return actions;
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException ex) {
            return fallback;
        }
    }
}
