/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a.b;

import java.util.ArrayList;

/** A slot. */
public interface j {
    /** Custom id. */
    String a();

    /** Ad instances. */
    ArrayList<b_2> s();

    /** Time position in seconds. */
    double A_();

    /** Time position class. */
    int B_();

    /** Total duration in seconds. */
    double q();

    /** Seconds played so far. */
    int r();

    /** Plays the slot. */
    void k();

    /** Resumes it. */
    void o();

    /** Pauses it. */
    void n();

    /** Stops it. */
    void m();
}
