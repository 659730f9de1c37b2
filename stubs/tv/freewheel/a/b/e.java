/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

/** A creative rendition. */
public interface e {
    /** Creative API, e.g. "vast". */
    String m();
}
