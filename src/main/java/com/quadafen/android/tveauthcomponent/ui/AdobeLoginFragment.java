package com.quadafen.android.tveauthcomponent.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.FreePreviewCountdownTimer;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;

/**
 * <p/>
 * Fragment that will be used for Adobe authentication.
 * Renders the Adobe login page in a web view
 *
 */
public class AdobeLoginFragment extends LoginFragment {
    private static final String LOG_TAG = AdobeLoginFragment.class.getSimpleName();
    FreePreviewCountdownTimer timer;

    /**
     * Arguments go in the bundle so the URL and provider survive when the system recreates the
     * fragment.
     */
    public static Fragment newInstance(String url, MvpdExt mvpd) {
        AdobeLoginFragment fragment = new AdobeLoginFragment();
        Bundle args = prepareBundle(url, mvpd);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        Log.d(LOG_TAG, "onCreateView()");
        //nothing interesting here, just inflating an xml layout
        fragmentView = inflater.inflate(R.layout.tve_bf_login, container, false);
        return fragmentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // This assumes the parent is always a TVEAuthFlowFragment; any other parent throws
        // ClassCastException here.
        AdobeWebViewClient adobeWebViewClient =
                new AdobeWebViewClient(((TVEAuthFlowFragment) getParentFragment()).getController());
        loginWebView.setWebViewClient(adobeWebViewClient);
        Log.d(LOG_TAG, "Loading: " + url);

        // restoreState returns null when the bundle holds no WebView state, so the URL is loaded
        // fresh in that case too.
        if (savedState != null && loginWebView.restoreState(savedState) != null) {
            // the fragment was opened after rotation or something and the previous state has been loaded
            // so no need to reshow the progress bar
            adobeWebViewClient.disableProgressBar();
        } else {
            // this was the first time the fragment is shown - just load the url
            loginWebView.loadUrl(url);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(LOG_TAG, "MvpdLoginFragment onResume");
        // A new timer starts on every resume, but only while free preview is running.
        if (controller.isFPWorkingNow()) {
            timer = new FreePreviewCountdownTimer(fragmentView, controller);
            timer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(LOG_TAG, "MvpdLoginFragment onPause");
        // Cancelling and clearing here pairs with onResume, so at most one timer runs and none
        // runs while paused.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // keep the webview's state in the saved bundle so it can be restored later
        if (loginWebView != null) {
            // The WebView state must be written before the bundle is saved; onViewCreated reads it
            // back through restoreState.
            loginWebView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

}
