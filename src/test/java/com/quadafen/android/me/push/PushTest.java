/*
 * Checks push as the app sets it up when it starts in the test application. A PushMessage is built
 * from a Bundle holding a title and an alert and passed to the push library's deliver call, and
 * the shadow NotificationManager shows what was posted. The first test expects user notifications
 * already on, and one posted notification with the app's layout and an intent into the app. The
 * second checks that the first-run preference has already been used and that an empty alert posts
 * nothing.
 */
package com.quadafen.android.me.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.mtvn.logoandroid.R;
import com.urbanairship.push.PushMessage;
import com.urbanairship.t;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Push as the app sets it up when it starts: the first run enables user notifications, and a
 * delivered message is posted through the app's notification factory.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static PushMessage message(String title, String alert) {
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, title);
        extras.putString(PushMessage.EXTRA_ALERT, alert);
        return new PushMessage(extras);
    }

    @Test
    public void aDeliveredPushIsPostedAsTheAppsNotification() {
        assertTrue(PushSetup.areUserNotificationsEnabled());
        t.a().o().deliver(message("New episode", "Night Shift is back"));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification uses the app's own R.layout.notification content view, and its tap
        // intent names a component in this package.
        assertEquals(R.layout.notification, notification.contentView.getLayoutId());
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(app.getPackageName(), opened.getComponent().getPackageName());
    }

    @Test
    public void theFirstRunEnablesNotificationsOnceAndAnEmptyAlertPostsNothing() {
        // EnableUANotificationsOnInit reads false against a default of true, so the app's start
        // has already cleared it. A later initialize then leaves the disabled state as it is.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("EnableUANotificationsOnInit", true));
        PushSetup.disableUserNotifications();
        new PushSetup().initialize(app);
        assertFalse(PushSetup.areUserNotificationsEnabled());

        PushSetup.enableUserNotifications();
        // An alert that is an empty string posts nothing, even with user notifications enabled.
        t.a().o().deliver(message("Title", ""));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
