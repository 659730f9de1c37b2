package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Facebook sign-in into the social community: once Facebook opens its session, the community
 * signs the user in with its token, asks for the fields the new account lacks, and the free
 * preview starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialFacebookTest {

    @Test
    public void aFacebookUserCompletesTheAccountAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("SM4", "US");
        FragmentActivity activity = host.freePreviewSignIn();

        TVEHost.facebookOpens(activity);

        TVEHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View completion = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TVEHost.find(completion, "Email").setText("fb-user@example.com");
        TVEHost.find(completion, "DisplayName").setText("Facebook User");
        TVEHost.find(completion, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
