/*
 * Generic event bus in which post feeds events into a PublishSubject wrapped in a
 * SerializedSubject, so concurrent posts are serialized. Observable gives subscribers a read-only
 * view that receives only events posted after they subscribe.
 */
package com.quadafen.android.me.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Parent class of RxBus implementation
 *
 * @param <T> The event
 */
public abstract class RxBus<T> {

    private Subject<T, T> subject;

    public RxBus() {
        PublishSubject s = PublishSubject.create();
        subject = new SerializedSubject<>(s);
    }

    public void post(T event) {
        subject.onNext(event);
    }

    public Observable<T> observable() {
        return subject.asObservable();
    }

}
