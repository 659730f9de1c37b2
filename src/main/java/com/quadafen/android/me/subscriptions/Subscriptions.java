package com.quadafen.android.me.subscriptions;

import rx.Subscription;

public class Subscriptions {

	/**
	 * Skips null and already-unsubscribed entries, so callers can pass fields that were never
	 * assigned.
	 */
	public static void unsubscribeAll(Subscription... subscriptions) {
		for (Subscription subscription : subscriptions) {
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
	}
}
