package com.quadafen.android.me.bus;

import rx.d_2;
import rx.j.c_2;
import rx.j.e;
import rx.j.f;

/**
 * Parent class of RxBus implementation
 *
 * @param <T> The event
 */
public abstract class RxBus<T> {

    private f<T, T> subject;

    /**
     * Each instance builds its own subject, and post and observable() both use that one subject.
     */
    public RxBus() {
        c_2 s = c_2.J();
        subject = new e<>(s);
    }

    public void post(T event) {
        subject.a_(event);
    }

    public d_2<T> observable() {
        return subject.g();
    }

}
