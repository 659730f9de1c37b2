/*
 * Drives IdentityAuthClient against a local ContentServer mounted at /identity/qa/. The tests make
 * accounts through a raw POST to the service's signup path and read mailed reset tokens from its
 * mailbox path, so the client only ever signs in to accounts the server already holds. Every
 * callback appends whatever it gets, model or error, to one shared results list. Before each call
 * the list is cleared, and await then waits for its first entry. The reset test drives the reset
 * dialog by finding its views by text or hint and clicking them, as a user would.
 */
package com.quadafen.identityauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.quadafen.android.RealTime;
import com.quadafen.identityauth.dialog.ResetPasswordDialog;
import com.quadafen.identityauth.lifecycle.LoadCallback;
import com.quadafen.identityauth.lifecycle.ModelCallback;
import com.quadafen.identityauth.lifecycle.ProviderCallback;
import com.quadafen.identityauth.lifecycle.ServerCallback;
import com.quadafen.identityauth.lifecycle.UserCallback;
import com.quadafen.identityauth.model.gson.Application;
import com.quadafen.identityauth.model.gson.AuthToken;
import com.quadafen.identityauth.model.gson.ErrorResponse;
import com.quadafen.identityauth.model.gson.StatusMessage;
import com.quadafen.identityauth.model.gson.UserProfile;
import com.quadafen.identityauth.network.GsonRequest;
import com.quadafen.identityauth.result.AuthException;
import com.quadafen.identityauth.result.IdentityAuthException;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import server.ContentServer;

/**
 * The identity SDK's rules under its dialogs: nothing works before the brand's configuration is
 * loaded; state listeners hear each change; a wrong password is refused; a user whose account
 * has all the app requires is signed in and gets their profile; signing out passes through
 * SIGNED_OUT to READY; a mailed reset token sets a new password through the reset form; a body
 * labelled gzip that does not unpack is an error, not an empty success.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthClientTest {
    private ContentServer server;
    /**
     * Holds objects of mixed types (Application, AuthToken, UserProfile, String or an exception),
     * so the tests check results with instanceof or a cast.
     */
    private final List<Object> results = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    /**
     * Returns once either the configuration or an error has arrived; it does not check which, so a
     * failed load shows up only in the steps after it.
     */
    private void loadConfiguration(IdentityAuthClient client) throws InterruptedException {
        client.fetchConfig(new ModelCallback() {
            @Override
            public void onSuccess(Application model) {
                results.add(model);
            }

            @Override
            public void onFail(IdentityAuthException error) {
                results.add(error);
            }
        });
        await(() -> !results.isEmpty());
    }

    /** An account made at the service directly, as its own sign-up page would. */
    private static void signUp(String email, String password) throws Exception {
        // Posts straight to the service's signup path, bypassing the client.
        HttpURLConnection signUp = (HttpURLConnection) new URL("http://localhost:" + ContentServer.PORT
                + "/identity/qa/v1/login/signup").openConnection();
        signUp.setRequestMethod("POST");
        signUp.setDoOutput(true);
        // The JSON is built by concatenation, so an email or password holding a quote or backslash
        // would break it.
        signUp.getOutputStream().write(("{\"email\":\"" + email + "\",\"password\":\"" + password + "\"}")
                .getBytes(StandardCharsets.UTF_8));
        // Anything other than HTTP 200 fails the test here, before any sign-in is tried.
        assertEquals(200, signUp.getResponseCode());
    }

    /**
     * A fresh callback for each sign-in: the token on success, the AuthException on failure.
     */
    private ProviderCallback recording() {
        return new ProviderCallback() {
            @Override
            public void onSuccess(AuthToken authToken) {
                results.add(authToken);
            }

            @Override
            public void onFail(IdentityAuthClient authClient, AuthException error) {
                results.add(error);
            }
        };
    }

    @Test
    public void theClientFollowsTheServiceFromConfigurationToSignOut() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityAuthClient client = new IdentityAuthClient(activity, "http://localhost:" + ContentServer.PORT + "/identity/qa/", "network", "tablet");
        List<AuthState> states = new CopyOnWriteArrayList<>();
        client.addSessionStateListener((c, state) -> states.add(state));
        // Before the configuration is loaded, forgotPassword refuses at once with false, even with
        // a null callback.
        assertFalse(client.forgotPassword("someone@example.com", null));

        loadConfiguration(client);
        // Only the last state is checked; loading the configuration may pass through earlier
        // states.
        assertEquals(AuthState.READY, states.get(states.size() - 1));

        results.clear();
        client.signInWithEmail(activity, "nobody@example.com", "wrong", recording());
        await(() -> !results.isEmpty());
        assertTrue(results.get(0) instanceof AuthException);

        signUp("full@example.com", "right");
        results.clear();
        client.signInWithEmail(activity, "full@example.com", "right", recording());
        await(() -> !results.isEmpty());
        // If sign-in had failed, this cast throws ClassCastException instead of an assertion
        // message.
        AuthToken token = (AuthToken) results.get(0);
        assertEquals(AuthState.AUTHENTICATED, client.getState());

        results.clear();
        client.fetchPrincipal(token, new UserCallback() {
            @Override
            public void onSuccess(UserProfile userProfile) {
                results.add(userProfile);
            }

            @Override
            public void onFail(IdentityAuthClient authClient, AuthException error) {
                results.add(error);
            }
        });
        await(() -> !results.isEmpty());
        // The assertion message is String.valueOf of the result, so a failure shows the error it
        // got.
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof UserProfile);

        assertTrue(client.signOut());
        // The last two states heard after signOut are SIGNED_OUT and then READY.
        assertEquals(Arrays.asList(AuthState.SIGNED_OUT, AuthState.READY), states.subList(states.size() - 2, states.size()));
    }

    @Test
    public void aResponseLabelledGzipThatIsNotGzipIsAnError() {
        Map<String, String> headers = Collections.singletonMap("Content-Encoding", "gzip");
        // The anonymous subclass adds parse() to reach parseNetworkResponse directly, with no
        // network call; the body is the plain text "{}" although the header claims gzip.
        Response<Application> parsed = new GsonRequest<Application>(new Gson(), "http://localhost/", Application.class, null, null) {
            Response<Application> parse() {
                return parseNetworkResponse(new NetworkResponse("{}".getBytes(StandardCharsets.UTF_8), headers));
            }
        }.parse();
        // The body cannot be unpacked, so the parse gives an error response, not a success with an
        // empty Application.
        assertFalse(parsed.isSuccess());
    }

    @Test
    public void aMailedResetTokenSetsANewPassword() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        IdentityAuthClient client = new IdentityAuthClient(activity, "http://localhost:" + ContentServer.PORT + "/identity/qa/", "network", "tablet");
        loadConfiguration(client);
        signUp("reset@example.com", "old");

        results.clear();
        assertTrue(client.forgotPassword("reset@example.com", new ServerCallback() {
            @Override
            public void onSuccess(String status, String message, StatusMessage model) {
                results.add(message);
            }

            @Override
            public void onFail(int code, String status, String developerMessage, ErrorResponse error) {
                results.add(error);
            }
        }));
        await(() -> !results.isEmpty());
        // The mailbox path answers with JSON whose resetToken field holds the token the
        // forgot-password call mailed.
        String token = new JSONObject(new String(new URL("http://localhost:" + ContentServer.PORT
                + "/identity/qa/mailbox?email=reset@example.com").openStream().readAllBytes(), StandardCharsets.UTF_8))
                .getString("resetToken");

        results.clear();
        client.resetPassword(activity, token, new LoadCallback() {
            @Override
            public void onSuccess() {
                results.add("reset");
            }

            @Override
            public void onFail(IdentityAuthException error) {
                results.add(error);
            }
        });
        // Idling the main looper runs the pending fragment work, so the reset dialog exists and
        // has its view before the search.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        // If several ResetPasswordDialog fragments exist the last one wins; if none does, form
        // stays null, find returns null and setText throws NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ResetPasswordDialog) {
                form = fragment.getView();
            }
        }
        ((TextView) find(form, "New password")).setText("new-one");
        // Clicking the save button submits the new password; the LoadCallback then records "reset"
        // or the error.
        find(form, "Save password").performClick();
        await(() -> !results.isEmpty());
        assertEquals("reset", results.get(0));

        results.clear();
        // Signing in with the new password proves the reset reached the server.
        client.signInWithEmail(activity, "reset@example.com", "new-one", recording());
        await(() -> !results.isEmpty());
        assertTrue(String.valueOf(results.get(0)), results.get(0) instanceof AuthToken);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text or hint equals
     * the given string, or null when nothing matches. A null hint becomes "null" through
     * String.valueOf, so only a search for that exact string could match it.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
