/*
 * Hosts a WebView inside a FrameLayout and links it to a WebZone presenter that Mortar injects
 * from the view's context. After inflation the WebView is bound, given a client and has JavaScript
 * turned on. While the view is attached to a window the presenter holds it, and detaching releases
 * it. loadUrl passes straight through to the WebView. Links with the mailto scheme are never
 * loaded; they call the presenter's openMessageCenter instead.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.net.MailTo;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.zones.WebZone;

import javax.inject.Inject;

import mortar.Mortar;

public class WebZoneView extends FrameLayout {

    @Inject WebZone.WebZonePresenter presenter;

    @Bind(R.id.web_view) WebView webView;

    public WebZoneView(Context c) {
        super(c);
        // Each constructor injects, so presenter is set before the view can be attached and call
        // takeView.
        Mortar.inject(c, this);
    }

    public WebZoneView(Context context, AttributeSet attr) {
        super(context, attr);
        Mortar.inject(context, this);
    }

    public WebZoneView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // webView stays null until this bind runs, so the client and settings lines below, and any
        // loadUrl call, depend on inflation having finished.
        ButterKnife.bind(this);
        webView.setWebViewClient(new MailToWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView here and dropView on detach form a pair, so the presenter only refers to this
        // view while it is on screen.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Intercepts mailto: links and hands them to the presenter instead of loading them.
     */
    private class MailToWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (MailTo.isMailTo(url)) {
                presenter.openMessageCenter();
                // Returning true tells the WebView the URL was handled, so it does not navigate;
                // returning false below lets it load the page as usual.
                return true;
            }
            return false;
        }
    }
}
