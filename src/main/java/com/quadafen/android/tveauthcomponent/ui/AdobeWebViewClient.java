/*
 * WebView client for the provider's page. It shows the progress dialog as each page starts, unless
 * that has been disabled, and hides it when a page finishes. On a URL containing the AccessEnabler
 * redirect address, it hides the dialog, asks the pass for the authentication token and stops the
 * WebView from loading that URL.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.quadafen.android.tveauthcomponent.component.PassController;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Shows the provider's sign-in page. When the page redirects to the AccessEnabler's redirect
 * address, the sign-in is done and the pass fetches the authentication token.
 */
public class AdobeWebViewClient extends WebViewClient {
    private final PassController controller;
    private boolean isProgressNeeded = true;

    public AdobeWebViewClient(PassController controller) {
        this.controller = controller;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // The URL is percent-encoded before the check, so the redirect constant is matched
            // against the encoded form of the URL.
            if (URLEncoder.encode(url, "UTF-8").contains(AccessEnabler.ADOBEPASS_REDIRECT_URL)) {
                controller.getDialogsHelper().hideWebViewProgressDialog();
                controller.getPass().getAuthenticationToken();
                // Returning true keeps the WebView from loading the redirect address itself.
                return true;
            }
        } catch (UnsupportedEncodingException ignored) {
        }
        // Any other URL, including the rarely reached case of an unsupported encoding, loads
        // normally in the WebView.
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (isProgressNeeded) {
            controller.getDialogsHelper().showWebViewProgressDialog();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        controller.getDialogsHelper().hideWebViewProgressDialog();
    }

    /**
     * This only affects onPageStarted; onPageFinished still hides the dialog.
     */
    public void disableProgressBar() {
        isProgressNeeded = false;
    }
}
