/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

import java.util.HashMap;

/** An event. */
public interface g {
    /** Event type. */
    String a();

    /** Event data. */
    HashMap<String, Object> b();
}
