/*
 * Lets observers register for a type's data and be told, with that data, each time it changes.
 */
package com.quadafen.android.tveauthcomponent.utils;

/**
 * Something whose data observers follow.
 */
public interface IObservable<T> {
    void registerObserver(IObserver<T> observer);

    void unregisterObserver(IObserver<T> observer);

    void notifyDataSetChanged();

    interface IObserver<T> {
        void onDataSetChanged(T data);
    }
}
