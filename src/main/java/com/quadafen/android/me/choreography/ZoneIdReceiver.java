/*
 * Lets ScreenBuilder pass a built screen its zone id as text.
 */
package com.quadafen.android.me.choreography;

public interface ZoneIdReceiver {
    public void setZoneId(String id);
}
