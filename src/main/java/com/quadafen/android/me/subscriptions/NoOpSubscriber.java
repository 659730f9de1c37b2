package com.quadafen.android.me.subscriptions;

import rx.e_2;

/**
 * Discards every event; a Throwable passed to a() is dropped unlogged.
 */
public class NoOpSubscriber<T> implements e_2<T> {

	@Override
	public void s_() {
	}

	@Override
	public void a(Throwable e) {
	}

	@Override
	public void a_(T node) {
	}
}
