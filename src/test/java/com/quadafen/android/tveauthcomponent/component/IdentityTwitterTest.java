package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.identityauth.dialog.RegisterDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Twitter sign-in with the identity service from the free preview's screen: the service signs
 * the user in with the Twitter grant, asks (by its field errors) for what the brand requires, and
 * the free preview starts.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityTwitterTest {

    @Test
    public void aTwitterUserCompletesTheAccountAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        FragmentActivity activity = host.freePreviewSignIn();

        activity.findViewById(R.id.tve_fp_twitter_btn).performClick();

        View completion = TVEHost.dialog(activity, RegisterDialog.class);
        TVEHost.find(completion, "Email").setText("tw-user@example.com");
        TVEHost.find(completion, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
