/*
 * Runs SessionManager against a local ContentServer that serves the files under stubs/server/data
 * on ContentServer.PORT. Each call reports through a callback that appends one string to results.
 * The test clears results before each call and waits for the first entry, so results.get(0) is
 * always that call's outcome. The calls run in one order on one manager because each step depends
 * on the session the steps before it left behind.
 */
package com.quadafen.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.quadafen.android.RealTime;
import com.quadafen.i.exception.ApiException;
import com.quadafen.i.exception.SdkException;
import com.quadafen.i.listener.ActionCallback;
import com.quadafen.i.listener.ServerResponseCallback;

import java.io.File;
import java.util.List;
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
 * The social SDK's rules under its dialogs: a wrong password is refused with the community's
 * message; a Twitter account is merged only with a ticket and for a known email; signing out
 * drops the ticket;
 * the product location names the app; a registration block holds until it is lifted.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    /**
     * Community id passed to every SessionManager in this test.
     */
    private static final String COMMUNITY = "NetworkCommunity0000000000AB";
    private ContentServer server;
    /**
     * A thread-safe list, so a callback can append on any thread while the test thread polls it.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // A new server for each test, on the fixed port that the manager's base URL is built from.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    private void await() throws InterruptedException {
        // assertTrue fails the test when RealTime.await reports false instead of seeing a result.
        assertTrue(RealTime.await(() -> !results.isEmpty()));
    }

    /**
     * Encodes each outcome as one string, e.g. "ok 1" for success with status 1 or "failed 105"
     * for an SDK error code.
     */
    private final ServerResponseCallback recording = new ServerResponseCallback() {
        @Override
        public void onSuccess(int status, String method, String requestAction, JSONObject message) {
            results.add("ok " + status);
        }

        @Override
        public void onConflict(int status, String method, String requestAction, JSONObject message) {
            results.add("conflict " + status);
        }

        @Override
        public void onFail(SdkException exception) {
            results.add("failed " + exception.getErrorCode());
        }
    };

    @Test
    public void theSessionFollowsTheCommunitysRules() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SessionManager manager = new SessionManager(activity, COMMUNITY, "http://localhost:" + ContentServer.PORT + "/social/");

        manager.signInWithEmail(activity, "nobody@example.com", "wrong", new ActionCallback() {
            @Override
            public void onSuccess(SessionManager sessionManager) {
                results.add("signed in");
            }

            @Override
            public void onFail(SessionManager sessionManager, ApiException exception) {
                results.add(exception.getErrorCode() + " " + exception.getMessage());
            }
        });
        await();
        assertEquals("101 Wrong email or password.", results.get(0));
        // A refused sign-in leaves the manager READY.
        assertEquals(AuthState.READY, manager.getState());

        results.clear();
        // Asked before anyone has signed in, the merge fails through onFail with code 105.
        manager.mergeTwitterAccount("nobody@example.com", recording);
        await();
        assertEquals("failed 105", results.get(0));

        results.clear();
        manager.register(new JSONObject("{\"Email\":\"merge@example.com\",\"Password\":\"pw\",\"DisplayName\":\"M\"}"), recording);
        await();
        assertEquals("ok 1", results.get(0));
        assertEquals(AuthState.AUTHENTICATED, manager.getState());
        results.clear();
        // Once signed in, a merge for an unknown email comes back as a conflict, status 0, and one
        // for the registered email succeeds with status 52.
        manager.mergeTwitterAccount("nobody@example.com", recording);
        await();
        assertEquals("conflict 0", results.get(0));
        results.clear();
        manager.mergeTwitterAccount("merge@example.com", recording);
        await();
        assertEquals("ok 52", results.get(0));

        assertTrue(manager.signOut());
        // A manager built anew for the same activity and community starts READY, so no session
        // outlives signOut.
        assertEquals(AuthState.READY, new SessionManager(activity, COMMUNITY, "http://localhost:" + ContentServer.PORT + "/social/").getState());

        manager.setProductLocation("com.example_app", "phone");
        // The app id "com.example_app" and "phone" become "androidapp_com.example-app_phone": a
        // prefix, the underscore in the app id turned into a hyphen, and the parts joined by
        // underscores.
        assertEquals("androidapp_com.example-app_phone", manager.getProductLocation());

        manager.blockRegistration();
        assertTrue(manager.isRegistrationBlocked());
        manager.unblockRegistration();
        assertFalse(manager.isRegistrationBlocked());
    }
}
