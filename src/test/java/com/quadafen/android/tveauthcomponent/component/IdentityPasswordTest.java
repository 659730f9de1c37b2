/*
 * Registers an account, opens the identity sign-in dialog from the free preview, and requests a
 * password reset for the typed email. It then waits until the latest alert dialog shows the
 * service's reply.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.identityauth.dialog.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The identity service's forgotten password, from its sign-in dialog: the service is asked for
 * a reset mail for the typed address, and its answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityPasswordTest {

    @Test
    public void aForgottenPasswordAsksTheServiceForAResetMail() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        // The address is registered first, so the reset request names a known account.
        assertEquals(200, TVEHost.post("/identity/qa/v1/login/signup?brandId=network",
                "{\"email\":\"forgetful@example.com\",\"password\":\"secret-2\"}"));

        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        View signIn = TVEHost.dialog(activity, SignInFragment.class);
        TVEHost.find(signIn, "Email").setText("forgetful@example.com");
        // Only the email field is filled; the reset needs no password.
        TVEHost.find(signIn, "Forgot your password?").performClick();

        String sent = "If the address is known, a reset link is on its way.";
        // String.valueOf turns the dialog's CharSequence message into a String for the comparison,
        // and the check is repeated until the reply dialog appears.
        TVEHost.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && sent.equals(String.valueOf(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
    }
}
