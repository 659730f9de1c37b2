/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

import java.util.List;

/** An ad instance. */
public interface b_2 {
    /** Ad id. */
    int A();

    /** Duration in seconds. */
    double x();

    /** Renditions. */
    List<Object> o();

    /** The creative rendition. */
    e J();
}
