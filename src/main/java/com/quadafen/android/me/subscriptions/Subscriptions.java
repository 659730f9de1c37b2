package com.quadafen.android.me.subscriptions;

import rx.k_2;

public class Subscriptions {

	public static void unsubscribeAll(k_2... subscriptions) {
		for (k_2 subscription : subscriptions) {
			// Skips null entries and those whose b() is already true.
			if (subscription != null && !subscription.b()) {
				subscription.x_();
			}
		}
	}
}
