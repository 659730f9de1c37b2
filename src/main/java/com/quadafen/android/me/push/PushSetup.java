/*
 * Calls t.a with the application, a config built from string resources and a callback that sets a
 * default notification builder. If a resource flag allows it, user notifications are then switched
 * on once, on the first run. Finally the channel id is logged and a NotificationFactory replaces
 * the notification factory. The static helpers read and write the notification switch and tag set
 * through t.a().o().
 */
package com.quadafen.android.me.push;

import timber.log.Timber;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.mtvn.logoandroid.R;
import com.urbanairship.t;
import com.quadafen.android.me.config.AppConfig;

import java.util.Set;

/**
 * Performs Urban Airship initialization and registers to receive push notifications.
 */
public class PushSetup {
	/**
	 * These constants hold resource ids, not the values themselves; createConfig resolves each one
	 * with getString.
	 */
	private static final int uaDevAppKey = R.string.ua_dev_app_key;
	private static final int uaDevAppSecret = R.string.ua_dev_app_secret;
	private static final int uaProdAppKey = R.string.ua_prod_app_key;
	private static final int uaProdAppSecret = R.string.ua_prod_app_secret;
	private static final int gcmProjectNumberDev = R.string.gcm_project_number_dev;
	private static final int gcmProjectNumberRelease = R.string.gcm_project_number_release;

	/**
	 * Any exception thrown in the try block is caught and only its message is logged, so a failed
	 * setup leaves the app running without the later steps.
	 */
	public void initialize(final Application application) {
		final boolean areUserNotificationsEnabled =
			application.getResources().getBoolean(R.bool.ua_user_notifications_enabled);

		try {
				t.a(application, createConfig(application), new t.a_2() {
					@Override
					public void a(t airship) {
						// Set default notification customization.
						com.urbanairship.push.a.b_2 builder = new com.urbanairship.push.a.b_2(application);
						// The builder set here gets the notification icon and e(0), and the
						// NotificationFactory set at the end of initialize replaces it.
						builder.c(R.drawable.ic_stat_action_notification);
						builder.e(0);
						airship.o().a(builder);
					}
				});

			// The resource flag decides whether the first-run enable happens at all.
			if (areUserNotificationsEnabled) {
				enableNotificationsOnInit(application);
			}

			Timber.v("UA Channel ID: " + t.a().o().B(), new Object[0]);

			// replace the notification factory
			t.a().o().a(new NotificationFactory(application));
		} catch (Exception e) {
			Timber.e(e.getMessage());
		}
	}

	private com.urbanairship.a_2 createConfig(final Context context) {

		com.urbanairship.a_2 airshipConfigOptions = new com.urbanairship.a_2();
		// n is true for every build except a local one, and it decides which project number is
		// used below; both the dev and the prod key and secret are always filled.
		airshipConfigOptions.n = (!AppConfig.isLocalBuild());
		airshipConfigOptions.e = context.getString(uaDevAppKey);
		airshipConfigOptions.f = context.getString(uaDevAppSecret);
		airshipConfigOptions.c = context.getString(uaProdAppKey);
		airshipConfigOptions.d = context.getString(uaProdAppSecret);
		// Example: in a local build n is false, so the dev project number is used.
		airshipConfigOptions.j_3 = 
			airshipConfigOptions.n 
			? context.getString(gcmProjectNumberRelease)
			: context.getString(gcmProjectNumberDev);
						
		return airshipConfigOptions;
	}

	/**
	 * Call this to enable user notifications.
	 */
	public static void enableUserNotifications() {
		t.a().o().b(true);
	}

	/**
	 * Call this to disable user notifications.
	 */
	public static void disableUserNotifications() {
		t.a().o().b(false);
	}

	public static boolean areUserNotificationsEnabled() {
		return t.a().o().e();
	}

	/**
	 * On first run enable user notifications.
	 *
	 * @param context application context
	 */
	private void enableNotificationsOnInit(Context context) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

		// The default of true makes the first launch pass this check; the flag is stored as false
		// before enabling, so later launches skip this and leave any later user choice as it is.
		if (prefs.getBoolean("EnableUANotificationsOnInit", true)) {
			prefs.edit()
					.putBoolean("EnableUANotificationsOnInit", false)
					.apply();

			enableUserNotifications();
		}
	}

	public static Set<String> getTags() {
		return t.a().o().n();
	}

	public static void setTags(Set<String> tags) {
		t.a().o().a(tags);
	}

	/**
	 * Fetches the whole tag set each time it is called.
	 */
	public static boolean hasTag(String tag) {
		return getTags().contains(tag);
	}
}
