package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertSame;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;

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

    /** The view of the dialog the identity SDK shows now, once it shows. */
    private static View dialog(FragmentActivity activity, Class<?> type) throws InterruptedException {
        View[] found = new View[1];
        TVEHost.await(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first view with that text or hint. */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && (text.equals(((TextView) view).getText().toString())
                || text.equals(String.valueOf(((TextView) view).getHint())))) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void a_aNewUserSignsUpWithTheIdentityServiceAndTheFreePreviewStarts() throws Exception {
        FragmentActivity activity = host.showSignInForm();
        TVEHost.await(() -> activity.findViewById(R.id.tve_fp_start_button) != null);
        activity.findViewById(R.id.tve_fp_start_button).performClick();
        TVEHost.await(() -> activity.findViewById(R.id.fp_provider_search) != null);
        AutoCompleteTextView provider = activity.findViewById(R.id.fp_provider_search);
        ListView dropDown = new ListView(activity);
        dropDown.setAdapter(provider.getAdapter());
        provider.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        activity.findViewById(R.id.tve_fp_email_btn).performClick();

        View signIn = dialog(activity, com.quadafen.identityauth.dialog.SignInFragment.class);
        find(signIn, "New here? Sign up").performClick();
        View register = dialog(activity, com.quadafen.identityauth.dialog.RegisterDialog.class);
        find(register, "Email").setText("viewer@example.com");
        find(register, "password").setText("secret-123");
        find(register, "First name").setText("Pat");
        find(register, "Date of birth").setText("05/04/1990");
        find(register, "Sign up").performClick();

        host.await("loginCompleted");
        assertSame(Controller.FREE_PREVIEW_MVPD, host.subscriber.getProvider());
    }
}
