/*
 * Converts values of type T to and from a Parcelable form.
 */
package flow;

import android.os.Parcelable;

public interface Parcer<T> {
    T a(Parcelable parcelable);

    Parcelable a(T t);
}
