/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.push.a;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.e.g;
import com.urbanairship.push.PushMessage;

/** Builds the notification of a push message. */
public abstract class f {
    private final Context context;

    public f(Context context) {
        this.context = context;
    }

    /** The notification for the message, or null for none. */
    public abstract Notification a(PushMessage message, int notificationId);

    /** The id of the message's notification. */
    public int a(PushMessage message) {
        return g.c();
    }

    /** The context. */
    public Context h() {
        return context;
    }

    /** Extends a notification with the message's actions; the stand-in's messages carry none. */
    public NotificationCompat.Extender b(PushMessage message, int notificationId) {
        return builder -> builder;
    }

    /** The public version shown on a secure lock screen: the app's name and the given icon. */
    public Notification d(PushMessage message, int iconId) {
        return new NotificationCompat.Builder(context)
                .setContentTitle(com.urbanairship.t.h())
                .setSmallIcon(iconId)
                .build();
    }
}
