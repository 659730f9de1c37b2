/*
 * Hosts a provider's login web page, loading the URL passed in the arguments into the inherited
 * web view. onViewCreated attaches an OAuth web view client built from the parent flow fragment's
 * controller and set to the authorization flow. When a saved state restores the web view, the page
 * is not loaded again and the client's progress bar is turned off instead.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.pass.international.Flow;
import com.quadafen.android.tveauthcomponent.pass.international.OauthWebViewClient;

/**
 * A Fragment that displays a webView for logging in the MVPD identified by this Fragment.
 */
public class InternationalLoginFragment extends LoginFragment {
    private static final String LOG_TAG = InternationalLoginFragment.class.getSimpleName();

    public final static String ERROR_PARAM = "error";
    public final static String ERROR_DESCR_PARAM = "error_description";

    public static Fragment newInstance(String url, MvpdExt mvpdExt){
        Fragment result = new InternationalLoginFragment();
        result.setArguments(prepareBundle(url, mvpdExt));
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(LOG_TAG, "MvpdLoginFragment onCreateView");
        fragmentView = inflater.inflate(R.layout.tve_bf_login, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast requires the parent fragment to be a TVEAuthFlowFragment, whose controller is
        // handed to the client.
        OauthWebViewClient oauthWebViewClient = new OauthWebViewClient(((TVEAuthFlowFragment)getParentFragment()).getController());
        oauthWebViewClient.setFlow(Flow.FLOW_GET_AUTH_Z);

        loginWebView.setWebViewClient(oauthWebViewClient);

        WebSettings webSettings = loginWebView.getSettings();

        // A wide viewport with overview mode lays the page out at its own width and zooms out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        Log.d(LOG_TAG, "Loading: " + url);
        //restoring sessions.
        if (savedInstanceState == null || loginWebView.restoreState(savedInstanceState) == null) {
            loginWebView.loadUrl(url);
        } else {
            oauthWebViewClient.disableProgressBar();
        }
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "MvpdLoginFragment onDestroy");
        super.onDestroy();
    }
}
