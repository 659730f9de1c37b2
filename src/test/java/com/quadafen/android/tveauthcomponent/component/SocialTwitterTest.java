package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;


import com.quadafen.android.tveauthcomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Twitter sign-in into the social community from the free preview's screen: the community
 * signs the user in with the Twitter grant, asks for the fields the new account lacks, and the
 * free preview starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTwitterTest {

    @Test
    public void aTwitterUserCompletesTheAccountAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("SM4", "US");
        FragmentActivity activity = host.freePreviewSignIn();
        activity.findViewById(R.id.tve_fp_twitter_btn).performClick();

        TVEHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View completion = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TVEHost.find(completion, "Email").setText("tw-user@example.com");
        TVEHost.find(completion, "DisplayName").setText("Twitter User");
        TVEHost.find(completion, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
