/*
 * Registers through the identity SDK with a birth date from 2020 and cancels the registration form
 * that stays open. It expects SOCIAL_MEDIA_ERROR. A second sign-up attempt from the email button
 * must then fail without showing the form again.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.identityauth.dialog.RegisterDialog;
import com.quadafen.identityauth.dialog.SignInFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The identity SDK's under-13 rule: a birth date under 13 years blocks registration on the
 * device, so leaving the form fails the sign-up, and the next sign-up is refused without a form.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityUnderageTest {

    @Test
    public void anUnderageBirthDateBlocksRegistration() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        View signIn = TVEHost.dialog(activity, SignInFragment.class);
        TVEHost.find(signIn, "New here? Sign up").performClick();
        View register = TVEHost.dialog(activity, RegisterDialog.class);
        TVEHost.find(register, "Email").setText("kid@example.com");
        TVEHost.find(register, "password").setText("secret-123");
        TVEHost.find(register, "First name").setText("Kim");
        // A birth year of 2020 makes the user under 13, which keeps the registration from going
        // through.
        TVEHost.find(register, "Date of birth").setText("05/04/2020");
        TVEHost.find(register, "Sign up").performClick();
        // Lets pending work finish before cancelling, so that the dialog is already attached when
        // the fragments are searched.
        TVEHost.settle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RegisterDialog) {
                ((DialogFragment) fragment).getDialog().cancel();
            }
        }
        host.await("errorHappened");
        assertSame(TVEException.Code.SOCIAL_MEDIA_ERROR, host.error.getCode());

        // A new attempt starts from the free preview's email button.
        activity.findViewById(com.quadafen.android.tveauthcomponent.R.id.tve_fp_email_btn).performClick();
        View again = TVEHost.dialog(activity, SignInFragment.class);
        TVEHost.find(again, "New here? Sign up").performClick();
        host.await("errorHappened");
        // A RegisterDialog fragment may still be listed, but none may have a view, meaning the
        // form was not shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            assertTrue(!(fragment instanceof RegisterDialog) || fragment.getView() == null);
        }
    }
}
