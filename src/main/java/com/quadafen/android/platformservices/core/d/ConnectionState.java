/*
 * Mutable pair of an int priority and a connected flag. Priority can be read and set from outside,
 * while connected is set only by the constructor and by a private method, and has no public
 * getter.
 */
package com.quadafen.android.platformservices.core.d;

/**
 * Priority and connected flag of a single connection.
 */
public class ConnectionState {

    int priority;
    boolean connected;

    public ConnectionState(int priority, boolean connected) {
        this.priority = priority;
        this.connected = connected;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    private void assignPriority(int priority) {
        this.priority = priority;
    }

    private void updateConnected(boolean connected) {
        this.connected = connected;
    }
}
