/*
 * Reports whether a session may start, and starts one.
 */
package com.quadafen.android.tveauthcomponent.pass.hba;

public interface Hba {
    boolean isSessionCanBeStarted();
    void startSession();
}
