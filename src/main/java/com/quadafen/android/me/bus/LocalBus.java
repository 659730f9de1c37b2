package com.quadafen.android.me.bus;

import rx.Observable;

/**
 * A bus of one owner's events.
 */
public class LocalBus<T> extends RxBus<T> {

    public Observable<T> observe() {
        return observable();
    }
}
