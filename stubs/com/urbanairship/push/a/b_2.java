/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.push.a;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

/** The default notification: title and alert, with a small icon and accent colour. */
public class b_2 extends f {
    private int smallIcon;
    private int color;

    public b_2(Context context) {
        super(context);
    }

    /** Sets the small icon. */
    public void c(int iconId) {
        smallIcon = iconId;
    }

    /** Sets the accent colour. */
    public void e(int accentColor) {
        color = accentColor;
    }

    @Override
    public Notification a(PushMessage message, int notificationId) {
        return new NotificationCompat.Builder(h())
                .setContentTitle(message.l())
                .setContentText(message.e())
                .setSmallIcon(smallIcon)
                .setColor(color)
                .build();
    }
}
