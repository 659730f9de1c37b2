/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a;

/** Base of the ad instances: knows its ad context. */
public abstract class d_2 {
    final c_2 context;

    d_2(c_2 context) {
        this.context = context;
    }

    /** The ad context. */
    public c_2 d() {
        return context;
    }
}
