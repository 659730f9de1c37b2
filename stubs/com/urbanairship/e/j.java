/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.e;

/** String helpers. */
public final class j {
    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }
}
