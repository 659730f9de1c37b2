/*
 * Turns connectivity-change broadcasts into per-feature reachability callbacks. For each Feature
 * whose callback the delegate's network monitor holds, a disconnected state that the monitor's
 * refresh confirms becomes onUnreachable. Any other state starts an asynchronous feed check, and
 * its boolean result selects onReachable or onConnectedButNotReachable.
 */
package com.quadafen.android.platformservices.core.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadafen.android.platformservices.core.a.ReachabilityCallback;
import com.quadafen.android.platformservices.core.a.ResultCallback;
import com.quadafen.android.platformservices.core.CoreServices;
import com.quadafen.android.platformservices.core.d.Feature;
import com.quadafen.android.platformservices.core.f.AppUtils;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

	/**
	 * onReceive reads this on every broadcast, so it must be non-null before the receiver is
	 * registered. setDelegate swaps it for later broadcasts.
	 */
	CoreServices delegate;

	public NetworkConnectivityReceiver(CoreServices core) {

		delegate = core;
	}

	public void setDelegate(CoreServices del) {

		delegate = del;
	}

	@Override
	public void onReceive(Context context, final Intent intent) {

		NetworkInfo networkInfo = intent
				.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		if (networkInfo != null) {
			AppUtils.logError("NETWORK TYPE: ", networkInfo.toString());

			for (final Feature feature : Feature.values()) {

				final ReachabilityCallback callback = delegate.getNetworkMonitor().getCallback(feature);
				if (callback != null) {

					final String state    = networkInfo.getState().toString();
					final String extras   = networkInfo.getExtraInfo();

					// Because && short-circuits, refreshConnected runs only when the state name
					// contains DISCONNECTED.
					if (state.contains(NetworkInfo.State.DISCONNECTED.name())
							&& !delegate.getNetworkMonitor().refreshConnected()) {

						if (intent.hasExtra(ConnectivityManager.EXTRA_OTHER_NETWORK_INFO)) {

							AppUtils.logError("DISCONNECTED",
									" disposed disconnect, a second true DISCONNECT will follow");
							// Returning leaves onReceive entirely, so features later in
							// Feature.values() get no callback for this broadcast.
							return;
						}

						callback.onUnreachable(intent, state, extras);

					} else {

						delegate.getNetworkMonitor().checkFeed(new ResultCallback<Boolean>() {
							@Override
							public void onResult(Boolean result) {

								if (result) {
									callback.onReachable(intent, state, extras);

								} else {
									callback.onConnectedButNotReachable(intent, state, extras);
								}
							}
						});
					}
				}
			}
		}
	}
}
