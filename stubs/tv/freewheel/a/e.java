/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** An ad instance: one ad of a slot, with its duration. */
public class e extends d_2 implements tv.freewheel.a.b.b_2, tv.freewheel.a.b.e {
    /** The ad's ids. */
    public static class Ad {
        public final int a;

        Ad(int id) {
            this.a = id;
        }
    }

    /** Creative id. */
    public final Integer c;
    /** The ad. */
    public final Ad b;
    final double duration;

    e(c_2 context, int adId, double duration) {
        super(context);
        this.b = new Ad(adId);
        this.c = adId;
        this.duration = duration;
    }

    @Override public int A() { return b.a; }

    @Override public double x() { return duration; }

    @Override public List<Object> o() { return Collections.<Object>singletonList(this); }

    @Override public tv.freewheel.a.b.e J() { return this; }

    @Override public String m() { return "vast"; }

    /** Click-through URLs of an event type and role: the ad server's click URL, with the landing page in "cr". */
    public ArrayList<String> b(String eventType, String role) {
        return new ArrayList<>(Collections.singletonList(context.clickUrl(b.a)));
    }
}
