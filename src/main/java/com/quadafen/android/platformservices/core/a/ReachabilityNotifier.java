/*
 * Single-method hook that ReachabilityCallback calls from finalize.
 */
package com.quadafen.android.platformservices.core.a;

public interface ReachabilityNotifier {
    void notifyChange();
}
