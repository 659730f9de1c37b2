/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a;

import android.content.Context;

/** The ad manager. */
public class f implements tv.freewheel.a.b.c_2 {
    /** The application context, handed to each ad context. */
    public final Context a;
    String server;

    f(Context context) {
        this.a = context;
    }

    /** Creates the ad manager. */
    public static tv.freewheel.a.b.c_2 a(Context context) {
        return new f(context);
    }

    @Override
    public void a(String serverUrl) {
        this.server = serverUrl;
    }
}
