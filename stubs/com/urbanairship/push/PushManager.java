/* Stand-in for the Urban Airship SDK (a push service: not served, not rebuilt), under the obfuscated names the app calls. */
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.urbanairship.push.a.f;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Keeps the notification factory, channel id, tags and the enabled flag; a delivered message goes
 * through the factory and is posted with the NotificationManager, opening its deep link, else the
 * app.
 */
public class PushManager {
    private final Context context;
    private final String channelId = UUID.randomUUID().toString();
    private f factory;
    private boolean userNotificationsEnabled;
    private Set<String> tags = new HashSet<>();

    public PushManager(Context context) {
        this.context = context;
    }

    /** Sets the notification factory. */
    public void a(f factory) {
        this.factory = factory;
    }

    /** The channel id. */
    public String B() {
        return channelId;
    }

    /** Enables or disables user notifications. */
    public void b(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    /** Whether user notifications are enabled. */
    public boolean e() {
        return userNotificationsEnabled;
    }

    /** The tags. */
    public Set<String> n() {
        return new HashSet<>(tags);
    }

    /** Sets the tags. */
    public void a(Set<String> tags) {
        this.tags = new HashSet<>(tags);
    }

    /** A message the service delivers: posted through the factory while user notifications are enabled. */
    public void deliver(PushMessage message) {
        if (!userNotificationsEnabled || factory == null) {
            return;
        }
        int id = factory.a(message);
        Notification notification = factory.a(message, id);
        if (notification == null) {
            return;
        }
        String deepLink = message.getExtras().getString(PushMessage.EXTRA_DEEP_LINK);
        Intent open = deepLink != null
                ? new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).setPackage(context.getPackageName())
                : context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (open != null) {
            open.putExtras(message.getExtras()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notification.contentIntent = PendingIntent.getActivity(context, id, open, PendingIntent.FLAG_IMMUTABLE);
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(id, notification);
    }
}
