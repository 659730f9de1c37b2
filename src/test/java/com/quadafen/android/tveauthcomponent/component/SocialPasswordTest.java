package com.quadafen.android.tveauthcomponent.component;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The social community's forgotten password, from its sign-in dialog: the community is asked to
 * mail a reset link for the typed address, and its answer is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialPasswordTest {

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aForgottenPasswordAsksTheCommunityForAResetMail() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("SM4", "US");
        host.emailSignInFromTheFreePreview();
        TVEHost.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog signIn = ShadowDialog.getLatestDialog();
        TVEHost.find(signIn.getWindow().getDecorView(), "Email").setText("someone@example.com");
        TVEHost.find(signIn.getWindow().getDecorView(), "Forgot your password?").performClick();

        // The message need not be the latest dialog shown, so each showing one is looked at.
        TVEHost.await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog != signIn && dialog.isShowing()
                && shows(dialog.getWindow().getDecorView(), "If the address is a member's, a reset link is on its way.")));
    }
}
