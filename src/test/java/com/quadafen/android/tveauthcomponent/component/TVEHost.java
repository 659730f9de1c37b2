package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A host app's side of the component in tests: it starts the component once per test JVM,
 * reports the network up as the system does, and records the delegate's callbacks.
 */
class TVEHost implements TVEComponentDelegate, TVEMediaTokenCallback {
    final List<String> events = new CopyOnWriteArrayList<>();
    volatile TVESubscriber subscriber;
    volatile TVEException error;
    volatile TVEToken token;
    volatile Fragment loginForm;

    static TVEHost start(String countryCode) throws InterruptedException {
        TVEHost host = new TVEHost();
        Application app = RuntimeEnvironment.getApplication();
        TVEComponent.getInstance().initialize(app, host,
                new TVEConfiguration.Builder("LOGO").setCountryCode(countryCode)
                        .setEnvironment(TVEConfiguration.Environment.PRODUCTION).build());
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(intent);
        host.await("initializationCompleted");
        return host;
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the event, and forgets the events so far. */
    void await(String event) throws InterruptedException {
        await(() -> events.contains(event));
        events.clear();
    }

    @Override
    public void initializationCompleted(TVESubscriber s) {
        subscriber = s;
        events.add("initializationCompleted");
    }

    @Override
    public void checkStatusCompleted(TVESubscriber s) {
        subscriber = s;
        events.add("checkStatusCompleted");
    }

    @Override
    public void loginCompleted(TVESubscriber s) {
        subscriber = s;
        events.add("loginCompleted");
    }

    @Override
    public void logoutCompleted() {
        events.add("logoutCompleted");
    }

    @Override
    public void loginFormPrepared(Fragment fragment) {
        loginForm = fragment;
        events.add("loginFormPrepared");
    }

    @Override
    public void learnMoreButtonClicked() {
    }

    @Override
    public void watchNowButtonClicked() {
        events.add("watchNowButtonClicked");
    }

    @Override
    public void closeButtonClicked() {
    }

    @Override
    public void errorHappened(TVEException e) {
        error = e;
        events.add("errorHappened");
    }

    @Override
    public void freePreviewHasJustExpired() {
        events.add("freePreviewHasJustExpired");
    }

    @Override
    public void onDisplayMessage(TVEMessage message) {
    }

    @Override
    public void onUserIdChange(String userId) {
    }

    @Override
    public void onReceivedMediaToken(TVEToken t) {
        token = t;
        events.add("onReceivedMediaToken");
    }
}
