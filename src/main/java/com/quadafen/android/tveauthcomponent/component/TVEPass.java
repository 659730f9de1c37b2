/*
 * Defines the contract shared by the Adobe, international and clientless passes. TVEComponent
 * builds one of them, creates the Controller with it, and then registers that Controller back on
 * the pass. Results of check status, login and logout reach listeners through the nested
 * interfaces.
 */
package com.quadafen.android.tveauthcomponent.component;

import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;

/**
 * See descriptions in the {@link TVEAdobePass} or {@link TVEInternationalPass} or {@link TVEClientlessPass} .
 */
public interface TVEPass {

    boolean initPass();

    boolean isLoginFlow();

    // ----------------------------------------------------------------------------------------------
    // Listeners
    // ----------------------------------------------------------------------------------------------

    void setCheckStatusListener(PassCheckStatusListener listener);

    void setLogoutListener(PassLogoutListener listener);

    void setLoginListener(PassLoginListener listener);

    PassCheckStatusListener getPassCheckStatusListener();

    PassLoginListener getPassLoginListener();

    PassLogoutListener getPassLogoutListener();

    // ----------------------------------------------------------------------------------------------
    // UI related methods
    // ----------------------------------------------------------------------------------------------

    void returnToPicker();

    void openSuccessScreen();

    void loginFlowFinished();

    void loginFlowError(LoginException e);

    void loginFlowCancelled();

    void checkAuthentication();

    /**
     * TVEComponent calls this right after building the Controller with this same pass, so the pass
     * can direct its library callbacks there.
     */
    void setPassController(PassController controller);

    void setSelectedProvider(String provider);

    void resetFlow();

    void finishInitialisation(boolean skipAuthN);

    void checkAuthenticationAndAuthorization();

    void getAuthenticationToken();

    void getAuthorization();

    void signOut();

    /**
     * Each listener interface has one success and one error method.
     */
    interface PassLogoutListener {
        void onLogoutError(TVEException tveException);

        void onLogoutSuccess();
    }

    interface PassLoginListener {
        void onLoginSuccess();

        void onLoginError(LoginException tveException);
    }

    interface PassCheckStatusListener {
        void onCheckStatusSuccess();

        void onCheckStatusError(TVEException tveException);
    }
}
