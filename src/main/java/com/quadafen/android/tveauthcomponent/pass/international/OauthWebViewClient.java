package com.quadafen.android.tveauthcomponent.pass.international;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntTokenResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OauthWebViewClient extends WebViewClient {

    private static final String LOG_TAG = OauthWebViewClient.class.getSimpleName();
    public static final String ERROR_PARAM = "error";
    public static final String ERROR_DESCR_PARAM = "error_description";
    /**
     * Matches a word-character key, '=', one character of any kind, then one or more characters
     * other than '=', '?' or '&', so a value is captured only when it has at least two characters.
     * For 'code=xyz789&state=ok' both pairs match; for '&x=1' nothing does.
     */
    private static final Pattern pattern = Pattern.compile("([\\w]+=[\\w\\W][^=\\?&]+)");
    private static final String CODE_PARAM = "code";
    private static final String TOKEN = "access_token";
    private static final String TTL = "expires_in";

    private PassController controller;
    private OAuthManager oAuthManager;
    private Activity activity;
    private Flow mFlow;
    private boolean isProgressNeeded = true;
    private TVEInternationalPass pass;
    /**
     * Filled by extractParams and read by the login and refresh handlers. Entries persist across
     * URLs, and only the refresh path clears the map first.
     */
    private Map<String, String> params = new HashMap<>();
    private OAuthManager.RefreshTokenListener mRefreshTokenListener = null;


    public OauthWebViewClient(PassController controller) {
        if (controller == null) {
            throw new NullPointerException("controller == null");
        }
        this.controller = controller;
        this.activity = controller.getActivity();
        // The casts require the controller's pass to be a TVEInternationalPass whose standard
        // manager is an OAuthManager; otherwise construction fails with ClassCastException.
        this.pass = (TVEInternationalPass) controller.getPass();
        this.oAuthManager = (OAuthManager) pass.standardManager;
    }

    /**
     * The flow set here is passed with every error notification, and it stays null until set.
     */
    public void setFlow(Flow flow) {
        this.mFlow = flow;
    }

    public void setRefreshTokenListener(OAuthManager.RefreshTokenListener listener) {
        this.mRefreshTokenListener = listener;
    }

    /**
     * This method overridden for extraction and analysis data from url which
     * contains params from external providers, if we will see necessary data,
     * we override standard web view loader
     *
     * @param webView current web view
     * @param url     current url
     * @return if we processing data - return true, otherwise return false
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView webView, String url) {
        Log.d(LOG_TAG, "Loading URL: " + url);
        boolean status = false;
        // Returning true stops the WebView from loading the redirect, while other URLs load
        // normally. Outside login flow the pairs are extracted here but nothing else happens.
        if (url.contains("localhost/?") || url.startsWith("vmn://tve.com")) {
            status = true;
            extractParams(url);
            if (pass.isLoginFlow()) {
                if (!isErrorHappened()) {
                    onOAuthLoginSuccess();
                } else {
                    onOAuthLoginError();
                }
            }
        }

        return status;

    }

    private void onOAuthLoginSuccess() {
        String code = params.get(CODE_PARAM);
        String access_token = params.get(TOKEN);
        String token_ttl = params.get(TTL);
        if (code != null) {
            controller.showProgress(R.string.tve_sign_in_text);
            oAuthManager.getAccessToken(code);

            // access token passed directly in url
        } else if (access_token != null && token_ttl != null) {
            IntTokenResponse response = new IntTokenResponse();
            response.setStatus("success");
            response.setMvpdId(controller.environment().getCurrentMvpdId());
            // A non-numeric expires_in makes Long.valueOf throw NumberFormatException.
            response.setAccessTokenTTL(Long.valueOf(token_ttl));
            response.setAccessToken(access_token);
            oAuthManager.postAccessTokenResponse(response);
        } else {
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR,
                    "No params in redirected url. Centralized service issue").setLocalizedMessage(controller.getWrongMessage()).build();
            oAuthManager.notifyErrorListener(mFlow, tveException);
        }
    }


    private void onOAuthLoginError() {
        String error = params.get(ERROR_PARAM);
        // OAuthManager maps the provider's error code to the exception that is reported to
        // listeners.
        TVEException tveException = oAuthManager.getTVEExceptionForError(error);
        oAuthManager.notifyErrorListener(mFlow, tveException);
    }

    /**
     * Any 'error' key counts as failure whatever its value; error_description is only logged.
     */
    boolean isErrorHappened() {
        boolean status = false;
        if (params.containsKey(ERROR_PARAM)) {
            status = true;
            String errorMessage = params.get(ERROR_DESCR_PARAM);
            Log.w(LOG_TAG, "Received error from provider: " + errorMessage);
        }
        return status;
    }

    /**
     * This method will extract all params from url string (data from url
     * string will be available from {@link #params} field)
     *
     * @param url - current url
     */
    void extractParams(String url) {
        Matcher m = pattern.matcher(url);
        while (m.find()) {
            // A pair that splits into other than two parts, such as 'a==bc', is skipped, and a
            // later match for the same key overwrites an earlier one.
            String paramPairs[] = m.group().split("=");
            if (paramPairs.length == 2) {
                String key = paramPairs[0];
                String value = paramPairs[1];
                params.put(key, value);
            }
        }
    }

    @Override
    public void onReceivedSslError(final WebView view, @NonNull final SslErrorHandler handler, final SslError error) {
        Log.d(LOG_TAG, "SSL certificate error.");
        // The load is cancelled in every case, but only production configs also report a
        // GENERIC_ERROR, so in other configs listeners are not told.
        if (controller.getConfig().isProduction()) {
            TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "SSL error.")
                    .setLocalizedMessage(controller.getWrongMessage()).build();
            oAuthManager.notifyErrorListener(mFlow, tveException);
        }
        handler.cancel();
    }

    @Override
    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        Log.d(LOG_TAG, description);
        Log.d(LOG_TAG, failingUrl);
        Log.e(LOG_TAG, "URL: " + failingUrl + "; errorCode: " + errorCode);
        // Every load error is reported as server unavailable before the default handling runs.
        TVEException tveException = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                .setLocalizedMessage(controller.getWrongMessage()).build();
        oAuthManager.notifyErrorListener(mFlow, tveException);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        Log.d(LOG_TAG, "Page started: " + url);
        super.onPageStarted(view, url, favicon);
        // Progress is shown only when it has not been disabled and, inside showLoadingAnimation,
        // only during login flow.
        if (isProgressNeeded) {
            showLoadingAnimation();
        }
    }

    @Override
    public void onPageFinished(final WebView view, String url) {
        Log.d(LOG_TAG, "Page loaded: " + url);
        super.onPageFinished(view, url);
        if (isProgressNeeded) {
            hideLoadingAnimation();
        }
        // Refresh path. A redirect page without an error yields a token response, and any other
        // page yields onSuccess(null). The WebView is destroyed afterwards, so it serves one refresh only.
        if (!pass.isLoginFlow() && mRefreshTokenListener != null) {
            if (url.contains("localhost/?") || url.startsWith("vmn://tve.com")) {
                params.clear();
                extractParams(url);
                if (isErrorHappened()) {
                    mRefreshTokenListener.onSuccess(null);
                } else {
                    // Unlike the login path's direct token response, this response carries no TTL.
                    IntTokenResponse response = new IntTokenResponse();
                    response.setStatus("success");
                    String accessToken = params.get(TOKEN);
                    response.setAccessToken(accessToken);
                    response.setMvpdId(controller.environment().getCurrentMvpdId());
                    mRefreshTokenListener.onSuccess(response);
                }

            } else {
                mRefreshTokenListener.onSuccess(null);
            }
            view.destroy();
        }
    }

    private void showLoadingAnimation() {
        if (pass.isLoginFlow()) {
            controller.getDialogsHelper().showWebViewProgressDialog();
        }
    }

    private void hideLoadingAnimation() {
        if (pass.isLoginFlow()) {
            controller.getDialogsHelper().hideWebViewProgressDialog();
        }
    }


    /**
     * Stops both showing and hiding of the progress dialog for all later page events.
     */
    public void disableProgressBar() {
        isProgressNeeded = false;
    }
}
