/*
 * Shows one URL in a title-less dialog holding a WebView and a progress bar. newInstance checks
 * the URL and puts it in the fragment arguments. onCreate reads it back, and onViewCreated
 * configures the WebView, starts the load and installs the back-key handling. The two inner
 * clients drive the shared progress bar: a page start hides the WebView behind the bar, progress
 * updates fill it, and a page finish swaps the WebView back in.
 */
package com.quadafen.identityauth.dialog;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.quadafen.identityauth.R;

public class WebViewDialog extends DialogFragment {
    public static final String ARG_URL = "url";
    public static final String TAG = WebViewDialog.class.getSimpleName();

    ProgressBar progressBar;
    WebView webView;
    private String url;

    /**
     * TextUtils.isEmpty treats null and "" alike, so both throw IllegalArgumentException before
     * any fragment is created.
     */
    public static WebViewDialog newInstance(@NonNull String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("Cannot start WebViewDialog with null or empty URL");
        }
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        WebViewDialog frag = new WebViewDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, for the title to be removed.
        setStyle(STYLE_NO_TITLE, 0);

        // The current attributes are copied first so that only width and height change. The result
        // is applied to the hosting activity's window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getActivity().getWindow().getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getActivity().getWindow().setAttributes(params);
        // The arguments are non-null only when the fragment was created through newInstance.
        url = getArguments().getString(ARG_URL);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Under LayoutInflater's two-argument form, a null container returns the inflated layout
        // itself. A non-null container gets the layout attached and is what is returned.
        View webViewContainer = inflater.inflate(R.layout.vip_dialog_webview, container);
        webView = (WebView) webViewContainer.findViewById(R.id.web_view_widget);
        progressBar = (ProgressBar) webViewContainer.findViewById(R.id.web_view_progress_bar);
        return webViewContainer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebSettings settings = webView.getSettings();
        // JavaScript is on, pages open zoomed out to fit the width, and pinch zoom works without
        // the on-screen zoom buttons.
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(url);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back walks the page history first and closes the dialog only on the first page.
                // Only back key events are consumed; other keys reach the WebView.
                if (keyCode != KeyEvent.KEYCODE_BACK) {
                    return false;
                }
                // Both ACTION_DOWN and ACTION_UP of the back key return true, so the dialog's own
                // back handling never runs; the navigation only happens on ACTION_UP.
                if (event.getAction() == KeyEvent.ACTION_UP && webView.canGoBack()) {
                    webView.goBack();
                } else if (event.getAction() == KeyEvent.ACTION_UP && !webView.canGoBack()) {
                    dismiss();
                }
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called after the base teardown to release the WebView's resources.
        webView.destroy();
    }

    void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    void showWebView() {
        progressBar.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }


    /**
     * The WebChromeClient reports progress as a value from 0 to 100.
     */
    void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    private final class ProgressChromeClient extends WebChromeClient {
        @Override public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress);
        }
    }

    private final class PageWebViewClient extends WebViewClient {
        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showLoading();
        }

        @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every link itself instead of handing it to
            // another app.
            return false;
        }

        @Override public void onPageFinished(WebView view, String url) {
            // Reveals the page that was hidden behind the progress bar when onPageStarted fired.
            showWebView();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }
    }

}
