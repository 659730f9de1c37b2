package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.auth.AuthState;
import com.quadafen.auth.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The component's social sign-in through the social community (a brand with
 * socialMediaAvailable), with the app's theme and content files: a member signs in with email in
 * the community's dialog and the free preview starts; the community's ticket cookie is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignInTest {

    @Test
    public void aMemberSignsInWithEmailAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        assertEquals(200, TVEHost.post("/social/2.0/00001/json/NetworkCommunity0000000000AB/action/signup",
                "{\"Email\":\"member@example.com\",\"Password\":\"secret-9\",\"DisplayName\":\"Member\"}"));
        SocialMediator.setContentFileForSM4("socialmedia/brand_content.json");
        SocialMediator.setDialogThemeForSM4("socialmedia/theme.json");
        TVEHost host = TVEHost.start("SM4", "US");

        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        TVEHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View signIn = ((Dialog) ShadowDialog.getLatestDialog()).getWindow().getDecorView();
        TVEHost.find(signIn, "Email").setText("member@example.com");
        TVEHost.find(signIn, "Password").setText("secret-9");
        TVEHost.find(signIn, "Sign in").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());

        // The community's ticket is kept: a session made later starts with it.
        assertSame(AuthState.READY_HAS_AUTH_TICKET, new SessionManager(activity, "NetworkCommunity0000000000AB",
                activity.getString(R.string.social_base_url)).getState());
    }
}
