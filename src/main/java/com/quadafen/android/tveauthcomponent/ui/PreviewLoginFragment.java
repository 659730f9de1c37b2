/*
 * Base for social sign-in during a preview. onCreate takes the parent flow fragment and its
 * controller, sets up the shared SocialMediator with the activity and parent, and reads the
 * provider from the arguments. getAccessToken tells callers whether a Facebook session is open.
 * showFacebookLoginDialog shows the confirmation dialog in the child fragment manager; its
 * positive button comes back through onPositiveButtonPressed, which hands the active session to
 * the mediator's Facebook login.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.facebook.Session;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.SocialMediator;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.ui.widget.FacebookLoginDialogFragment;

/**
 * A preview's sign-in with a social account for a provider (in the arguments). A Facebook user
 * already signed in with the app is asked first whether to go on with that account.
 */
public abstract class PreviewLoginFragment extends Fragment
        implements FacebookLoginDialogFragment.OnPositiveButtonPressedListener {
    static final String MVPD = "mvpd";

    public enum Method {
        BRAND, TWITTER, FACEBOOK
    }

    protected PassController controller;
    protected SocialMediator socialMediator;
    protected MvpdExt mvpd;
    protected TVEAuthFlowFragment parent;
    protected Button facebookBtn;
    protected boolean isTVEFBLoginRequired = true;

    public static Bundle prepareBundle(MvpdExt mvpd) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(MVPD, mvpd);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parent = (TVEAuthFlowFragment) getParentFragment();
        controller = parent.getController();
        // The mediator comes from a shared getInstance and is configured with the current activity
        // and this parent each time one of these fragments is created.
        socialMediator = SocialMediator.getInstance().with(getActivity()).setFragment(parent);
        // Unlike LoginFragment, missing arguments are tolerated here and simply leave mvpd null.
        mvpd = getArguments() != null ? (MvpdExt) getArguments().getParcelable(MVPD) : null;
    }

    /** The Facebook access token of the open session, or null. */
    protected String getAccessToken() {
        Session session = Session.getActiveSession();
        // Returns null both when there is no session and when a session exists but is not open.
        return session != null && session.isOpened() ? session.getAccessToken() : null;
    }

    protected void showFacebookLoginDialog() {
        FacebookLoginDialogFragment.newInstance(null).show(getChildFragmentManager(), "TVE_FB_LOGIN_DIALOG");
    }

    @Override
    public void onPositiveButtonPressed() {
        // Passes whatever session is active at the moment of the click, which may differ from the
        // one seen when the dialog was shown.
        socialMediator.loginFB(Session.getActiveSession());
    }
}
