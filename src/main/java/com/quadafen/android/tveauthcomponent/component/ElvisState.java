package com.quadafen.android.tveauthcomponent.component;

/**
 * The special preview's state.
 */
public enum ElvisState {
    NOT_READY, READY, WORKING, EXPIRED, TERMINATED
}
