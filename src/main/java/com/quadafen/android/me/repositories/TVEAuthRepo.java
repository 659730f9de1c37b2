package com.quadafen.android.me.repositories;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Whether the user is signed in with a TV provider; screens that lock content follow it.
 */
@Singleton
public class TVEAuthRepo {
    private final BehaviorSubject<Boolean> loggedIn = BehaviorSubject.create(false);

    @Inject
    public TVEAuthRepo() {
    }

    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn.onNext(isLoggedIn);
    }

    public Observable<Boolean> observeAuth() {
        return loggedIn.distinctUntilChanged();
    }
}
