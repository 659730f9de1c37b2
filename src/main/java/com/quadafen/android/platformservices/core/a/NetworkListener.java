/*
 * Callback that takes a list of ConnectionState objects; NetworkMonitor keeps one as its URI
 * listener.
 */
package com.quadafen.android.platformservices.core.a;

import com.quadafen.android.platformservices.core.d.ConnectionState;

import java.util.ArrayList;

public interface NetworkListener {
    public void onNetworksChanged(ArrayList<ConnectionState> changedConnectionIds);
}
