/*
 * Walks a new user from the free preview's email sign-in into the community's sign-in dialog and
 * on to its sign-up dialog. It fills in and sends the sign-up form, and passes when loginCompleted
 * reports the free-preview provider.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Creating a community account from the social sign-in dialog: the sign-up form lists the
 * fields the community asks for; once sent, the new member is in and the free preview starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialSignUpTest {

    /**
     * Waits until the latest dialog is showing and is not after, then gives its root view; with
     * null, any showing dialog will do.
     */
    private static View latestDialog(Dialog after) throws InterruptedException {
        TVEHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != after
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void aNewMemberSignsUpAndTheFreePreviewStarts() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("SM4", "US");
        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        View signIn = latestDialog(null);
        TVEHost.find(signIn, "New here? Sign up").performClick();

        // The argument is read before the wait, while the sign-in dialog is still the latest, so
        // only the dialog the tap opens can end the wait.
        View signUp = latestDialog(ShadowDialog.getLatestDialog());
        TVEHost.find(signUp, "Email").setText("new@example.com");
        TVEHost.find(signUp, "Password").setText("secret-5");
        TVEHost.find(signUp, "DisplayName").setText("Newcomer");
        TVEHost.find(signUp, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
