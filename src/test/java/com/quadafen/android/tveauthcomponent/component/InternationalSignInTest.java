/*
 * Shares one started component across steps, started once for GB and run in name order (dd_ sorts
 * between d_ and e_). The steps are: provider sign-in through an OAuth redirect, the media token,
 * reading and tampering with the tokens stored in tve.db, and sign-out. A final pass through the
 * picker then signs in with an Adobe-style provider. Later steps rely on the session and stored
 * tokens that earlier steps leave behind.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;

import com.quadafen.android.tveauthcomponent.R;

import com.quadafen.android.tveauthcomponent.pass.international.TVEInternationalPass;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * International sign-in with OAuth, as a host app outside the US drives the component: the
 * provider list, sign-in through the provider's page (its redirect carries the code), the media
 * token, the tokens kept encrypted in tve.db, and sign-out; then the last provider's page opens
 * at once, back leads to the picker, and a provider of the Adobe standard signs in.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InternationalSignInTest {
    /**
     * Static, so that the started component and its sign-in outlive the per-method test instances.
     */
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            TVEHost.serve();
            host = TVEHost.start("GB");
        }
    }

    /** What the provider's page does in a browser: it redirects to the app's address with a code. */
    private static String redirectOf(String page) throws Exception {
        // POSTs to the page without following redirects and returns its Location header. That
        // header is the app address carrying the code, which a browser would have been sent to.
        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        return connection.getHeaderField("Location");
    }

    @Test
    public void a_startUpLoadsTheInternationalProviders() {
        // Starting for GB selects the international pass.
        assertTrue(TVEComponent.getInstance().getController().getPass() instanceof TVEInternationalPass);
        assertEquals(3, TVEComponent.getInstance().getController().environment().getWhitelist().size());
        assertFalse(host.subscriber.isLoggedIn());
    }

    @Test
    public void b_signInExchangesThePagesCodeForTokens() throws Exception {
        // Index 1 picks the second provider, which signs in as "intl_two".
        WebView page = host.pickProvider(1);
        String redirect = redirectOf(Shadows.shadowOf(page).getLastLoadedUrl());
        // Handing the redirect to the WebView's client lets the component catch its own address
        // and exchange the code for tokens.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect);

        host.await("loginCompleted");
        assertEquals("intl_two", host.subscriber.getProvider().getId());
    }

    @Test
    public void c_theMediaTokenComesFromThePermissionCheck() throws Exception {
        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        // The international media token is the access token with "media-" in front.
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("media-"));
    }

    @Test
    public void d_theTokensAreStoredEncryptedInTheDatabase() throws Exception {
        Context context = TVEComponent.getInstance().getController().getContext();
        // Opened read-only straight from the database file, independently of the component's own
        // access to it.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("tve.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor row = db.rawQuery("SELECT tokenValue FROM oauth WHERE tokenName = ?", new String[]{"ACCESS_TOKEN"})) {
            assertTrue(row.moveToFirst());
            byte[] stored = row.getBlob(0);
            // The stored blob decrypts to the access token, and "media-" plus that token must
            // equal the token received in c_.
            String access = new CryptoUtils(context, null).decrypt(stored);
            assertEquals("media-" + access, host.token.getToken());
            // Decoding with ISO-8859-1 maps each byte to one character, so any plain copy of the
            // token in the blob would appear as a substring.
            assertFalse(new String(stored, StandardCharsets.ISO_8859_1).contains(access));
        } finally {
            db.close();
        }
    }

    @Test
    public void dd_anExpiredAccessTokenIsRefreshedWithTheRefreshToken() throws Exception {
        Context context = TVEComponent.getInstance().getController().getContext();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("tve.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // A timestamp of 0 makes the stored access token look expired. The database is closed so
        // that the component reads the changed row.
        db.execSQL("UPDATE oauth SET tokenTimestamp = 0 WHERE tokenName = ?", new Object[]{"ACCESS_TOKEN"});
        db.close();
        // The previous token is kept to show that the next one differs.
        String expired = host.token.getToken();

        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        assertTrue(host.token.getToken().startsWith("media-"));
        // A new "media-" token that differs from the old one shows that the refresh token was
        // used.
        assertFalse(expired.equals(host.token.getToken()));
    }

    @Test
    public void e_signOutLoadsTheProvidersSignOutPageAndForgetsTheTokens() throws Exception {
        TVEComponent.getInstance().logout();
        WebView page = TVEHost.signOutPage();
        // For this provider, sign-out completes when the page finishes loading, whereas the US
        // flow completes it through URL interception.
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, Shadows.shadowOf(page).getLastLoadedUrl());
        host.await("logoutCompleted");

        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }

    @Test
    public void f_backFromTheLastProvidersPageLeadsToThePickerAndAnAdobeProviderSignsIn() throws Exception {
        // After a previous sign-in, the form opens the last provider's page at once instead of the
        // picker.
        FragmentActivity activity = host.showSignInForm();
        TVEHost.await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        TVEComponent.getInstance().backButtonClick();
        // Waits until the web view is gone and the picker grid is back in the layout.
        TVEHost.await(() -> activity.findViewById(R.id.tve_login_web_view) == null
                && activity.findViewById(R.id.tve_picker_grid) != null);
        GridView picker = activity.findViewById(R.id.tve_picker_grid);
        // Position 2 is the third provider, which signs in as "intl_adobe".
        picker.performItemClick(picker.getAdapter().getView(2, null, picker), 2, 2);
        TVEHost.await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        WebView page = activity.findViewById(R.id.tve_login_web_view);
        // The Adobe-style provider completes when its loaded URL is fed back to the client, as in
        // the US sign-in.
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Shadows.shadowOf(page).getLastLoadedUrl());
        host.await("loginCompleted");
        assertEquals("intl_adobe", host.subscriber.getProvider().getId());
    }
}
