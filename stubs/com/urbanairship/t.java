/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/** The SDK: take-off makes it ready at once and calls back. */
public class t {
    private static t shared;

    final Application application;
    final com.urbanairship.a_2 options;
    final PushManager pushManager;

    /** Called once the SDK is ready. */
    public interface a_2 {
        void a(t airship);
    }

    t(Application application, com.urbanairship.a_2 options) {
        this.application = application;
        this.options = options;
        this.pushManager = new PushManager(application);
    }

    /** Takes off: the SDK is ready, and the callback runs, before this returns. */
    public static void a(Application application, com.urbanairship.a_2 options, a_2 callback) {
        shared = new t(application, options);
        callback.a(shared);
    }

    /** The SDK after take-off. */
    public static t a() {
        if (shared == null) {
            throw new IllegalStateException("Take off must be called first");
        }
        return shared;
    }

    /** The app's name. */
    public static String h() {
        return shared.application.getPackageManager().getApplicationLabel(shared.application.getApplicationInfo()).toString();
    }

    /** The push manager. */
    public PushManager o() {
        return pushManager;
    }
}
