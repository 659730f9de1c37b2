/*
 * Common contract for the international pass's authentication standards: login, status checks,
 * authorization, sign-out and response checking. Each operation reports through one of three
 * listener interfaces set by the caller.
 */
package com.quadafen.android.tveauthcomponent.pass.international;

import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.gson.international.IJSONResponseInt;

public interface StandardManager {

    public static final String STANDARD_OAUTH = "OAuth2.0";

    public static final String STANDARD_ADOBE = "AdobeIntl";

    public static final String STANDARD_TOOLBOX = "toolbox_auth";

    public static final String STANDARD_FOXTEL = "foxtel_auth";

    /**
     * Lists all four identifiers declared above.
     */
    public static final String[] SUPPORTED_STANDARDS = {
            STANDARD_OAUTH,
            STANDARD_TOOLBOX,
            STANDARD_FOXTEL,
            STANDARD_ADOBE,

    };

    void openLoginPage();

    void checkAuthentication();

    void checkAuthenticationAndAuthorization();

    void getAuthorization();

    void setCurrentProvider();

    /**
     * Implementations may reject a server response by throwing TVEException.
     */
    void checkResponse(IJSONResponseInt template) throws TVEException;

    void signOut();

    void loginFlowFinished();

    /**
     * These setters register the caller's listener for later callbacks from the matching
     * operations.
     */
    void setLogoutListener(StandardLogoutListener listener);

    void setCheckStatusListener(StandardCheckStatusListener listener);

    void setLoginListener(StandardLoginListener listener);

    StandardLoginListener getStandardLoginListener();

    StandardLogoutListener getStandardLogoutListener();

    StandardCheckStatusListener getStandardCheckStatusListener();


    interface StandardLogoutListener {

        void onLogoutSuccess();

        void onLogoutError(TVEException tveException);
    }


    /**
     * Login failures use LoginException rather than TVEException.
     */
    interface StandardLoginListener {

        void onLoginSuccess();

        void onLoginError(LoginException loginException);
    }

    interface StandardCheckStatusListener {

        void onCheckStatusSuccess();

        void onCheckStatusError(TVEException tveException);
    }
}
