package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.GridView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.quadafen.android.RealTime;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.constants.TVEAuthConstants;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;
import server.ContentServer;

/**
 * A host app's side of the component in tests: it starts the local server and the component once
 * per test JVM (the component is a process-wide singleton), reports the network up as the system
 * does, and records the delegate's callbacks.
 */
class TVEHost implements TVEComponentDelegate, TVEMediaTokenCallback {
    final List<String> events = new CopyOnWriteArrayList<>();
    volatile TVESubscriber subscriber;
    volatile TVEException error;
    volatile TVEToken token;
    volatile Fragment loginForm;
    private ActivityController<FragmentActivity> signInActivity;

    static TVEHost start(String countryCode) throws InterruptedException {
        return start("LOGO", countryCode);
    }

    static TVEHost start(String brand, String countryCode) throws InterruptedException {
        TVEHost host = initialize(brand, countryCode);
        network(true);
        await(() -> host.events.contains("initializationCompleted"));
        return host;
    }

    /** Starts the component; it then waits for the system's word on the network. */
    static TVEHost initialize(String brand, String countryCode) {
        return initialize(new TVEConfiguration.Builder(brand).setCountryCode(countryCode)
                .setEnvironment(TVEConfiguration.Environment.PRODUCTION).build());
    }

    static TVEHost initialize(TVEConfiguration configuration) {
        TVEHost host = new TVEHost();
        TVEComponent.getInstance().initialize(RuntimeEnvironment.getApplication(), host, configuration);
        return host;
    }

    /** What the system reports when the network comes up or goes down. */
    static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(up ? info : null);
        Intent intent = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        intent.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        app.sendBroadcast(intent);
    }

    /** Starts the local server once for the test JVM. */
    static void serve() throws IOException {
        if (localServer == null) {
            localServer = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        }
    }

    private static ContentServer localServer;

    /** A POST to the local server, as a second screen or a browser makes it; the status code. */
    static int post(String path) throws IOException {
        return post(path, "");
    }

    static int post(String path, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection)
                new URL("http://localhost:" + ContentServer.PORT + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.getOutputStream().write(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return connection.getResponseCode();
    }

    /**
     * Asks for sign-in and shows the prepared form in a new activity, as the host does; the
     * activity of an earlier sign-in is closed first.
     */
    FragmentActivity showSignInForm() throws InterruptedException {
        closeSignInForm();
        signInActivity = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = signInActivity.get();
        TVEComponent.getInstance().login();
        await("loginFormPrepared");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, loginForm, TVEAuthConstants.TVE_FRAGMENT_TAG).commitNow();
        return activity;
    }

    /** From the free preview's sign-in (see below), taps the email button. */
    FragmentActivity emailSignInFromTheFreePreview() throws InterruptedException {
        FragmentActivity activity = freePreviewSignIn();
        activity.findViewById(R.id.tve_fp_email_btn).performClick();
        return activity;
    }

    /**
     * From the sign-in form, starts the free preview's sign-in and names the first provider, as a
     * user does.
     */
    FragmentActivity freePreviewSignIn() throws InterruptedException {
        FragmentActivity activity = showSignInForm();
        await(() -> activity.findViewById(R.id.tve_fp_start_button) != null);
        activity.findViewById(R.id.tve_fp_start_button).performClick();
        await(() -> activity.findViewById(R.id.fp_provider_search) != null);
        AutoCompleteTextView provider = activity.findViewById(R.id.fp_provider_search);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(provider.getAdapter());
        provider.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        return activity;
    }

    /** The view of the dialog the identity SDK shows now, once it shows. */
    static View dialog(FragmentActivity activity, Class<?> type) throws InterruptedException {
        View[] found = new View[1];
        TVEHost.await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first field with that hint, or control (a view that takes taps) with that text. */
    static TextView find(View view, String text) {
        if (view instanceof TextView && (text.equals(String.valueOf(((TextView) view).getHint()))
                || view.hasOnClickListeners() && text.equals(((TextView) view).getText().toString()))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the Facebook SDK reports once the user has signed in with Facebook. */
    static void facebookOpens(FragmentActivity activity) {
        Session facebook = Session.openActiveSessionWithAccessToken(activity,
                AccessToken.createFromExistingAccessToken("fb-token-1", new Date(System.currentTimeMillis() + 3600_000L),
                        new Date(), AccessTokenSource.FACEBOOK_APPLICATION_WEB, Arrays.asList("public_profile", "email")),
                null);
        SocialMediator.getInstance().onSessionStateChanged(facebook, SessionState.OPENED, null);
    }

    /** Closes the activity that shows the sign-in form, as a user leaving it does. */
    void closeSignInForm() {
        if (signInActivity != null) {
            signInActivity.pause().stop().destroy();
            signInActivity = null;
        }
    }

    /**
     * Shows the prepared sign-in form in a new activity, as the host does, picks the provider at
     * that place of the picker and gives the provider page's web view.
     */
    WebView pickProvider(int index) throws InterruptedException {
        FragmentActivity activity = showSignInForm();
        await(() -> activity.findViewById(R.id.tve_picker_grid) != null);
        GridView picker = activity.findViewById(R.id.tve_picker_grid);
        picker.performItemClick(picker.getAdapter().getView(index, null, picker), index, index);
        await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        return activity.findViewById(R.id.tve_login_web_view);
    }

    /** The hidden web view that loads the provider's sign-out page. */
    static WebView signOutPage() throws Exception {
        Field field = Controller.class.getDeclaredField("mLogoutWebView");
        field.setAccessible(true);
        Object controller = TVEComponent.getInstance().getController();
        await(() -> {
            try {
                return field.get(controller) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        return (WebView) field.get(controller);
    }

    /** Lets what is under way (store calls, server answers) finish, for about half a second. */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs what the component posts until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    /** Waits for the event, and forgets the events so far. */
    void await(String event) throws InterruptedException {
        RealTime.await(() -> events.contains(event));
        assertTrue(event + " not among " + events + (error != null ? ", last error: " + error.getMessage() : ""),
                events.contains(event));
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
        events.add("onDisplayMessage");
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
