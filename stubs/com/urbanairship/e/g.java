/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.e;

/** Gives notification ids. */
public final class g {
    private static int next = 1000;

    /** The next notification id. */
    public static synchronized int c() {
        return next++;
    }
}
