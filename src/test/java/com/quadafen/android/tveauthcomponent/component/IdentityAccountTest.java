/*
 * Creates an identity account whose signup holds only an email and a password. It then signs in
 * with that account from the free preview's email option, fills the completion dialog that the
 * identity SDK opens, and expects the component to finish the sign-in as the free preview
 * provider. Each step looks up the dialog and its fields by their labels through TVEHost.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.identityauth.dialog.RegisterDialog;
import com.quadafen.identityauth.dialog.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity service's account rules as the component's social sign-in meets them: a user
 * whose account lacks fields the brand requires is asked for just those and then gets in.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityAccountTest {

    @Test
    public void anAccountMissingRequiredFieldsIsCompletedAtSignIn() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        // Creating the account directly on the service leaves out the name and birth date that the
        // brand asks for later.
        assertEquals(200, TVEHost.post("/identity/qa/v1/login/signup?brandId=network",
                "{\"email\":\"old@example.com\",\"password\":\"secret-1\"}"));

        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        View signIn = TVEHost.dialog(activity, SignInFragment.class);
        TVEHost.find(signIn, "Email").setText("old@example.com");
        TVEHost.find(signIn, "Password").setText("secret-1");
        TVEHost.find(signIn, "Sign in").performClick();

        View completion = TVEHost.dialog(activity, RegisterDialog.class);
        // The completion form leaves out the password field, because the account already has one.
        assertNull(TVEHost.find(completion, "password"));
        TVEHost.find(completion, "First name").setText("Sam");
        TVEHost.find(completion, "Date of birth").setText("01/02/1985");
        TVEHost.find(completion, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
