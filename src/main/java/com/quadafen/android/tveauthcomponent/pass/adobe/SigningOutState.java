package com.quadafen.android.tveauthcomponent.pass.adobe;

import android.webkit.WebView;

import com.quadafen.android.tveauthcomponent.component.ApiController;

import java.util.concurrent.TimeUnit;

/**
 * The sign-out: the provider's sign-out page is loaded in a hidden web view, whose client ends
 * the sign-out when the page redirects back (or fails after 30 seconds).
 */
class SigningOutState extends State {

    SigningOutState(ApiController controller, TVEAdobePass pass) {
        super(controller, pass);
    }

    @Override
    public void navigateToUrl(String url) {
        WebView webView = controller.getLogoutWebView();
        webView.setWebViewClient(pass.new LogoutWebViewClient(30, TimeUnit.SECONDS));
        webView.loadUrl(url);
    }
}
