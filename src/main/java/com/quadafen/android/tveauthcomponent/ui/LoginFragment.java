/*
 * Base for a provider sign-in screen. In onCreate it takes the controller from the parent
 * TVEAuthFlowFragment and reads back the page address and provider that prepareBundle packed. In
 * onViewCreated it finds the web view and turns on JavaScript and DOM storage. Subclasses must
 * assign fragmentView, usually in onCreateView, before onViewCreated runs.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;

/**
 * A provider's sign-in page in a web view: the page address and the provider come in the
 * arguments; subclasses inflate tve_bf_login and give the web view its client.
 */
public abstract class LoginFragment extends Fragment {
    /**
     * These keys are shared by prepareBundle and onCreate; renaming one without the other silently
     * loses that value.
     */
    static final String URL = "url";
    static final String MVPD = "mvpd";

    protected View fragmentView;
    protected WebView loginWebView;
    protected String url;
    protected MvpdExt mvpd;
    protected PassController controller;

    public static Bundle prepareBundle(String url, MvpdExt mvpd) {
        Bundle bundle = new Bundle();
        bundle.putString(URL, url);
        bundle.putParcelable(MVPD, mvpd);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The parent fragment must be a TVEAuthFlowFragment, or this cast throws
        // ClassCastException as soon as the fragment is created.
        controller = ((TVEAuthFlowFragment) getParentFragment()).getController();
        url = getArguments().getString(URL);
        mvpd = getArguments().getParcelable(MVPD);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lookup searches fragmentView, not the view argument, so a subclass that leaves
        // fragmentView null gets a NullPointerException here.
        loginWebView = (WebView) fragmentView.findViewById(R.id.tve_login_web_view);
        WebSettings settings = loginWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
