package com.quadafen.android.me.repositories;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Observable;
import rx.Subscription;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * Whether the user is signed in with a TV provider; screens that lock content follow it.
 */
@Singleton
public class TVEAuthRepo {
    private final BehaviorSubject<Boolean> loggedIn = BehaviorSubject.create(false);
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public TVEAuthRepo() {
    }

    public void setLoggedIn(boolean isLoggedIn) {
        loggedIn.onNext(isLoggedIn);
    }

    public Observable<Boolean> observeAuth() {
        return loggedIn.distinctUntilChanged();
    }

    /** Keeps a view's subscription to the sign-in state until the view removes it. */
    public void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    public void removeSubscription(Subscription subscription) {
        subscriptions.remove(subscription);
    }
}
