package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.identityauth.dialog.RegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Facebook sign-in with the identity service: once Facebook opens its session, the service signs
 * the user in with its token, asks (by its field errors) for what the brand requires, and the
 * free preview starts.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityFacebookTest {

    @Test
    public void aFacebookUserCompletesTheAccountAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        FragmentActivity activity = host.freePreviewSignIn();

        TVEHost.facebookOpens(activity);

        View completion = TVEHost.dialog(activity, RegisterDialog.class);
        TVEHost.find(completion, "First name").setText("Robin");
        TVEHost.find(completion, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
