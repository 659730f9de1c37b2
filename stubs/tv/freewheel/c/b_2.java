/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.c;

/** The SDK's logger. */
public class b_2 {
    static int level;

    /** Sets the log level. */
    public static void a(int logLevel) {
        level = logLevel;
    }
}
