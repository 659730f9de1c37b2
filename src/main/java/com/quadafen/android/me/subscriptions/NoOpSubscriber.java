package com.quadafen.android.me.subscriptions;

import rx.Observer;

/**
 * Ignores every event, errors included, so subclasses override only the callbacks they need.
 */
public class NoOpSubscriber<T> implements Observer<T> {

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {
	}

	@Override
	public void onNext(T node) {
	}
}
