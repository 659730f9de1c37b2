/*
 * Shows the free-preview sign-in choices: email with the brand, Twitter and Facebook. onCreate
 * puts the shared social mediator into special-preview mode for the chosen provider and builds the
 * three click listeners; onViewCreated binds them to the layout's buttons and sets up a Facebook
 * SDK LoginButton that the visible Facebook button hands clicks to. Each listener does nothing
 * while the parent's areButtonsClickable returns false, and otherwise reports the chosen method to
 * the controller's reporter.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.widget.LoginButton;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.UiInteractionsUtils;

/**
 * <p/>
 * Fragment that will be used for free preview,
 * where will be displayed available authentication methods user can use
 *
 */
public class ElvisLoginFragment extends PreviewLoginFragment {

    //Used for logging
    private static final String LOG_TAG = ElvisLoginFragment.class.getSimpleName();
    /**
     * Built in onCreate, which Android calls before onViewCreated binds them, so the buttons never
     * get a null listener.
     */
    private View.OnClickListener twitterLoginListener;
    private View.OnClickListener loginWithBrandListener;
    private View.OnClickListener facebookLoginListener;

    /**
     * Held from onCreateView until onDestroyView; onPause needs its window token.
     */
    private View fragmentView;
    /**
     * The SDK button that really starts Facebook login; the visible Facebook button reaches it
     * through performClick.
     */
    private LoginButton facebookSdkBtn;

    public static Fragment newInstance(MvpdExt mvpd) {
        ElvisLoginFragment fragment = new ElvisLoginFragment();
        Bundle args = prepareBundle(mvpd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Setting mediator to mark this is free preview related flow for the selected provider
        socialMediator.setSpecialPreview(true);
        // Ties the mediator's preview flow to this fragment's provider, so later social logins are
        // recorded for it.
        socialMediator.setSelectedProviderId(mvpd.getId());
        loginWithBrandListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!parent.areButtonsClickable()) {
                    return;
                }
                // Email login starts before the method is reported, while Twitter below reports
                // first; null is passed as the second argument.
                socialMediator.loginEmail(mvpd.getId(), null);
                sendBroadcast(Method.BRAND);
            }
        };
        twitterLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!parent.areButtonsClickable()) {
                    return;
                }
                sendBroadcast(Method.TWITTER);
                socialMediator.loginTwitter(mvpd.getId(), null);
            }
        };
        facebookLoginListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parent.areButtonsClickable()) {
                    sendBroadcast(Method.FACEBOOK);
                    // With a non-empty stored access token and isTVEFBLoginRequired set, a dialog
                    // is shown in place of the SDK flow; in every other case, including a null or
                    // empty token, the SDK button is clicked.
                    if (getAccessToken() != null && !getAccessToken().isEmpty()
                            && isTVEFBLoginRequired) {
                        showFacebookLoginDialog();
                    } else
                    facebookSdkBtn.performClick();
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Log.d(LOG_TAG, "onCreateView()");
        fragmentView = inflater.inflate(R.layout.tve_elvis_login, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // initializing buttons on main fragment UI
        Button emailBtn = (Button) fragmentView.findViewById(R.id.tve_fp_email_btn);
        Button twitterBtn = (Button) fragmentView.findViewById(R.id.tve_fp_twitter_btn);
        // Kept in the inherited facebookBtn field, not a local like the other two buttons.
        facebookBtn = (Button) fragmentView.findViewById(R.id.tve_fp_fb_btn);

        emailBtn.setOnClickListener(loginWithBrandListener);
        twitterBtn.setOnClickListener(twitterLoginListener);
        facebookBtn.setOnClickListener(facebookLoginListener);

        facebookSdkBtn = (LoginButton) fragmentView.findViewById(R.id.tve_fb_login_btn);
        String[] permissions;
        // With identity active, permissions come from one comma-separated config string, so
        // "email,public_profile" becomes two entries; split does not trim, so a space after a
        // comma stays in the next name.
        if (controller.getConfig().isIdentityActive()) {
            permissions = controller.getConfig().getIdentityFBPermissions().split(",");
        } else {
            permissions = getResources().getStringArray(R.array.tve_facebook_permissions);
        }
        facebookSdkBtn.setReadPermissions(permissions);
        // SDK errors are only logged; the user sees no message from here.
        facebookSdkBtn.setOnErrorListener(new LoginButton.OnErrorListener() {
            @Override
            public void onError(FacebookException e) {
                Log.d(LOG_TAG, "FB; error", e);
            }
        });
        // Makes the SDK start its login from the parent fragment, so the login result is delivered
        // there and not to this child fragment.
        facebookSdkBtn.setFragment(getParentFragment());
    }

    @Override
    public void onPause() {
        // onPause always comes before onDestroyView, so fragmentView is still set when its window
        // token is read here.
        UiInteractionsUtils.hideVirtualKeyboard(getActivity(), fragmentView.getWindowToken());
        controller.hideProgress();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Drops the view so the fragment holds no reference to it while the view is gone.
        fragmentView = null;
        super.onDestroyView();
    }

    /**
     * <p/>
     * Reports the login method the user chose
     */
    private void sendBroadcast(Method method) {
        // The enum constant's name is sent, so Method.TWITTER is reported as "TWITTER".
        controller.getReporter().elvisLoginMethod(method.name());
    }

}
