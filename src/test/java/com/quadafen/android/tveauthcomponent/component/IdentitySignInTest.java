package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.FragmentActivity;
import android.view.View;


import com.quadafen.identityauth.dialog.RegisterDialog;
import com.quadafen.identityauth.dialog.SignInFragment;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The component's social sign-in through the identity service (a brand with identityIsActive):
 * from the free preview's sign-in screen, the email button opens the identity SDK's dialogs; a new
 * user signs up there and the free preview starts.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class IdentitySignInTest {
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            TVEHost.serve();
            host = TVEHost.start("VIP", "US");
        }
    }

    @Test
    public void a_aNewUserSignsUpWithTheIdentityServiceAndTheFreePreviewStarts() throws Exception {
        FragmentActivity activity = host.emailSignInFromTheFreePreview();
        View signIn = TVEHost.dialog(activity, SignInFragment.class);
        TVEHost.find(signIn, "New here? Sign up").performClick();
        View register = TVEHost.dialog(activity, RegisterDialog.class);
        TVEHost.find(register, "Email").setText("viewer@example.com");
        TVEHost.find(register, "password").setText("secret-123");
        TVEHost.find(register, "First name").setText("Pat");
        TVEHost.find(register, "Date of birth").setText("05/04/1990");
        TVEHost.find(register, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
