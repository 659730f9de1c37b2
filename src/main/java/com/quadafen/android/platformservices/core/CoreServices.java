/*
 * Per-feature entry point that hands out lazily created, cached components (a Logger, a
 * NetworkMonitor and a CallbackRegistry), stored in Component-typed fields and cast back on
 * return. The first getNetworkMonitor call also registers a connectivity receiver for
 * CONNECTIVITY_ACTION on the application context, and finalize unregisters it. Components are
 * created on first request and reused after that.
 */
package com.quadafen.android.platformservices.core;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.quadafen.android.platformservices.core.d.Component;
import com.quadafen.android.platformservices.core.d.Feature;
import com.quadafen.android.platformservices.core.f.AppUtils;
import com.quadafen.android.platformservices.core.f.CallbackRegistry;
import com.quadafen.android.platformservices.core.f.Logger;
import com.quadafen.android.platformservices.core.f.NetworkMonitor;
import com.quadafen.android.platformservices.core.receivers.NetworkConnectivityReceiver;

import com.badoo.mobile.util.WeakHandler;

public class CoreServices {

    Context context;
    Component networkMonitor;
    Component callbackRegistry;
    Component logger;
    NetworkConnectivityReceiver connectivityReceiver;
    Feature module = Feature.GENERAL;

    public CoreServices(Context context, Feature module) {
        // Keeps the application context, not the one passed in, so the cached components and the
        // registered receiver are tied to the app's lifetime instead of to a single screen.
        this.context = context.getApplicationContext();
        this.module = module;
    }

    public Logger getLogger() {
        // Created on the first call; every later call returns the same Logger.
        return (Logger) (logger != null ? logger : (logger = new Logger()));
    }

    public NetworkMonitor getNetworkMonitor() {

        // The early return is what keeps the receiver from being registered more than once.
        if (networkMonitor != null) {
            return (NetworkMonitor) networkMonitor;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // The receiver gets this instance and is itself created only once, through
        // getConnectivityReceiver.
        context.registerReceiver(getConnectivityReceiver(), filter);

        networkMonitor = new NetworkMonitor(
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                (WifiManager) context.getSystemService(Context.WIFI_SERVICE));

        return (NetworkMonitor) networkMonitor;
    }

    public WeakHandler createHandler(Looper looper) {
        // A null looper falls back to the main looper, so the handler posts to the UI thread.
        return looper == null ?
                new WeakHandler(Looper.getMainLooper()) :
                new WeakHandler(looper);
    }

    private NetworkConnectivityReceiver getConnectivityReceiver() {
        return connectivityReceiver != null ?
                connectivityReceiver :
                (connectivityReceiver = new NetworkConnectivityReceiver(this));
    }

    /**
     * Empty body: a connectivity change reported here changes no state in this class.
     */
    public void onConnectivityChanged(boolean connected) {
    }

    public CallbackRegistry getCallbackRegistry() {
        return (CallbackRegistry) (callbackRegistry != null ?
                callbackRegistry : (callbackRegistry = new CallbackRegistry(context)));
    }

    public String getClassName() {
        return getClass().getSimpleName();
    }

    @Override
    public void finalize() throws Throwable {
        // super.finalize runs in the finally block even if unregistering throws.
        try {
            context.unregisterReceiver(connectivityReceiver);
        } finally {
            super.finalize();
        }
    }

    /**
     * Sets the process-wide flag in AppUtils, so it affects every CoreServices instance, not only
     * this one.
     */
    public void setLoggingEnabled(boolean enabled) {
        AppUtils.setLoggingEnabled(enabled);
    }

}
