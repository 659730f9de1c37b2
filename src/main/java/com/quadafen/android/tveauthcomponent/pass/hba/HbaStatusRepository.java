/*
 * Stores and reads back whether a login was recorded before.
 */
package com.quadafen.android.tveauthcomponent.pass.hba;

public interface HbaStatusRepository {
    boolean wasLoggedIn();

    void setWasLoggedIn(final boolean isWasLoggedIn);
}
