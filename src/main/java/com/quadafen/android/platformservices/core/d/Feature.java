/*
 * Feature areas; CoreServices defaults to GENERAL, and NetworkMonitor keys its reachability
 * callbacks by these values.
 */
package com.quadafen.android.platformservices.core.d;

public enum Feature {
    VIDEO_PLAYER,
    REPORTING,
    AUTH,
    CASTING,
    GENERAL
}
