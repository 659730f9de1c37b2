/*
 * Displays a single web page in a dialog. The constructor rejects a null or empty URL, and
 * onCreate sets up a WebView with JavaScript and pinch zoom, then loads the URL. Two inner clients
 * report back to the dialog: the chrome client forwards load progress to the progress bar, and the
 * page client switches from the bar to the page once a load finishes. The back key steps through
 * page history before falling back to the dialog's default handling.
 */
package com.quadafen.i.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quadafen.auth.R;

/**
 * Simple Dialog which displays requested page
 */

public class WebViewDialog extends Dialog {
    private String url;
    private WebView webView;
    private ProgressBar progressBar;

    public WebViewDialog(Context context, String url) {
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        if(null == url || url.isEmpty()) {
            throw new IllegalArgumentException("Cannot start WebViewDialog with null or empty URL");
        }
        this.url = url;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_webview);
        webView = (WebView) findViewById(R.id.web_view_widget);
        progressBar = (ProgressBar) findViewById(R.id.web_view_progress_bar);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        // Built-in zoom keeps pinch gestures working, while the next line hides the on-screen zoom
        // buttons.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebProgressChromeClient());
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back navigates within the WebView while it has history. Only when it cannot go back does
        // the dialog's own key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    private void showWebView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void setProgress(int value) {
        progressBar.setProgress(value);
    }

    private final class WebPageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false makes this WebView load the link itself instead of handing it to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Called after each finished load, including later navigations; it hides the progress
            // bar and shows the page.
            WebViewDialog.this.showWebView();
        }
    }

    private final class WebProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            WebViewDialog.this.setProgress(newProgress);
        }
    }
}
