/*
 * Builds the notification for each incoming push message, in place of the push library's default
 * factory. On a television the message is handed to RecommendationPublisher and no notification is
 * returned. Elsewhere a NotificationBuilder makes a custom two-line layout from the message's
 * title and alert, using t.h() when the title fails the j.a check. The compact view is the
 * expanded view with its message text limited to one line, and build() attaches the expanded view
 * after the builder has run.
 */
package com.quadafen.android.me.push;

import android.app.Notification;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.mtvn.logoandroid.R;
import com.urbanairship.e.g;
import com.urbanairship.e.j;
import com.quadafen.android.me.config.DeviceInfo;
import com.quadafen.android.me.tv.push.RecommendationPublisher;
import com.urbanairship.push.PushMessage;
import com.urbanairship.push.a.f;
import com.urbanairship.t;

final class NotificationFactory extends f {
	private final Context appContext;

	NotificationFactory(Context context) {
		super(context);
		appContext = context;
	}

	/** On a television, a push becomes a recommendation of the item it links, and no notification. */
	@Override
	public Notification a(@NonNull PushMessage pushMessage, int notificationId) {
		if (DeviceInfo.isTelevision(appContext)) {
			new RecommendationPublisher(appContext).onPushMessage(pushMessage);
			return null;
		}
		return new NotificationBuilder(pushMessage, notificationId).build();
	}

	@Override
	public int a(@NonNull PushMessage pushMessage) {
		return g.c();
	}

	/**
	 * Captures the title and alert once at construction; as an inner class it reaches the
	 * factory's h(), b() and d() while building.
	 */
	private final class NotificationBuilder {
		private final String title;
		private final String alert;
		private final PushMessage message;
		private final int notificationId;

		NotificationBuilder(@NonNull PushMessage pushMessage, int notificationId) {
			title = getTitle(pushMessage);
			alert = pushMessage.e();
			message = pushMessage;
			this.notificationId = notificationId;
		}

		Notification build() {
			// When j.a holds for the alert, no notification is produced.
			if (j.a(alert)) {
				return null;
			}

			// Local-only, priority, category and visibility are copied from the message; sound and
			// vibration use the system defaults; the result is extended with the factory's b() and
			// given d()'s public version.
			NotificationCompat.Builder builder = new NotificationCompat.Builder(NotificationFactory.this.h())
				.setContent(createCompactView())
				.setAutoCancel(true)
				.setSmallIcon(R.drawable.ic_stat_action_notification)
				.setLocalOnly(message.p())
				.setPriority(message.q())
				.setCategory(message.t())
				.setVisibility(message.r())
				.setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE)
				.extend(NotificationFactory.this.b(message, notificationId))
				.setPublicVersion(NotificationFactory.this.d(message, R.id.icon));

			Notification notification = builder.build();
			// The builder here sets only the compact content, so the expanded view is attached to
			// the built notification; there the alert has no one-line cap.
			notification.bigContentView = createExpandedView();
			return notification;
		}

		private String getTitle(PushMessage pushMessage) {
			String title = pushMessage.l();
			if (j.a(title)) {
				title = t.h();
			}
			return title;
		}

		/**
		 * Reuses the expanded layout and caps the message at one line by calling setMaxLines
		 * through RemoteViews.
		 */
		private RemoteViews createCompactView() {
			RemoteViews expandedView = createExpandedView();
			expandedView.setInt(R.id.message, "setMaxLines", 1);
			return expandedView;
		}

		private RemoteViews createExpandedView() {
			// Each call creates a new RemoteViews, so the one-line cap on the compact view does
			// not reach the expanded view.
			RemoteViews remoteViews =
				new RemoteViews(NotificationFactory.this.h().getPackageName(), R.layout.notification);
			remoteViews.setTextViewText(R.id.subject, title);
			remoteViews.setTextViewText(R.id.message, alert);
			return remoteViews;
		}
	}
}
