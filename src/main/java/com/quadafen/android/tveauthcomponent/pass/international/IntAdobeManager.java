/*
 * Adapts an Adobe pass object to the StandardManager contract used by the international pass. The
 * constructor wires the controller and an AccessEnabler into the pass and initialises it at once.
 * Each request method first installs one of three private bridge listeners on the pass and then
 * delegates. The bridges forward every result to the caller's Standard listener, read through
 * null-object wrappers at the moment of the callback, so a listener set after a request still
 * receives that request's result.
 */
package com.quadafen.android.tveauthcomponent.pass.international;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.adobe.adobepass.accessenabler.api.AccessEnablerException;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.gson.international.IJSONResponseInt;
import com.quadafen.android.tveauthcomponent.pass.adobe.TVEAdobePass;
import com.quadafen.android.tveauthcomponent.utils.DelegateUtils;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardCheckStatusListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardLoginListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullStandardLogoutListener;

public class IntAdobeManager implements StandardManager {
    private static final String LOG_TAG = IntAdobeManager.class.getSimpleName();
    private final TVEAdobePass pass;
    private final PassController controller;
    private AccessEnabler accessEnabler;
    private Context appContext;
    private String errorMessage;

    private StandardLoginListener mLoginListener = null;
    private StandardLogoutListener mLogoutListener = null;
    private StandardCheckStatusListener mCheckStatusListener = null;
    private final TVEInternationalPass internationalPass;

    public IntAdobeManager(TVEInternationalPass internationalPass, PassController controller, TVEAdobePass pass) {
        this.internationalPass = internationalPass;
        this.pass = pass;
        this.controller = controller;
        appContext = controller.getContext().getApplicationContext();
        init();
    }

    private void init() {
        // The localized error text is read first because createAccessEnabler uses it when it
        // builds its failure exception.
        errorMessage = appContext.getString(R.string.tve_error_occurred);
        pass.setPassController(controller);
        createAccessEnabler(controller.getCallbackHelper());
        // If creation failed, createAccessEnabler leaves the field null, so null is what the pass
        // receives here.
        pass.setAccessEnabler(accessEnabler);
        if (pass.initPass()) {
            // Finishing is skipped when initPass returns false. The flag is true when this runs
            // off the main thread, including on a thread with no Looper, where myLooper returns
            // null.
            pass.finishInitialisation(Looper.myLooper() != Looper.getMainLooper());
        }
    }

    @Override
    public void checkAuthentication() {
        // The bridge is installed before the call, so the result reaches it even if the pass
        // reports synchronously.
        pass.setCheckStatusListener(mPassCheckStatusListener);
        pass.checkAuthentication();
    }

    @Override
    public void checkAuthenticationAndAuthorization() {
        pass.setCheckStatusListener(mPassCheckStatusListener);
        pass.checkAuthenticationAndAuthorization();
    }

    @Override
    public void getAuthorization() {
        // Authorization results come back through the login bridge, not the check-status bridge.
        pass.setLoginListener(mPassLoginListener);
        pass.getAuthorization();
    }

    @Override
    public void checkResponse(IJSONResponseInt response) {
        // Adobe responses get no validation here, so this never throws, although the interface
        // allows TVEException.
        return;
    }


    @Override
    public void openLoginPage() {
        // This only passes the current MVPD id to the pass as the selected provider; nothing is
        // opened from this method.
        pass.setSelectedProvider(controller.environment().getCurrentMvpdId());
    }

    public void getAuthenticationToken() {
        pass.getAuthenticationToken();
    }

    @Override
    public void signOut() {
        // The stored token is cleared before sign-out starts, so it is gone even if the pass then
        // reports a logout error.
        internationalPass.environment.setToken(null);
        pass.setLogoutListener(mPassLogoutListener);
        pass.signOut();
    }

    @Override
    public void setCurrentProvider() {
        // not need
    }

    @Override
    public void loginFlowFinished() {
        pass.loginFlowFinished();
    }

    public void resetFlow() {
        pass.resetFlow();
    }

    public void returnToPicker() {
        pass.returnToPicker();
    }

    public TVEAdobePass getPass() {
        return pass;
    }

    private void createAccessEnabler(DelegateUtils cbh) {
        try {
            // On AccessEnablerException, an INITIALIZATION_ERROR carrying the preloaded localized
            // message is sent through the callback helper and the controller's initialization is
            // reset. The exception does not propagate to the constructor.
            accessEnabler = AccessEnabler.Factory.getInstance(appContext);
        } catch (AccessEnablerException e) {
            cbh.sndErrorHappened(new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR, "Cannot initialize Adobe AccessEnabler library.").setLocalizedMessage(errorMessage).setCause(e).build());
            Log.e(LOG_TAG, "Failed to initialize the AccessEnabler library.");
            this.controller.resetInitialization();
        }
    }

    /**
     * Bridges logout results from the pass to whichever StandardLogoutListener is set when the
     * callback fires.
     */
    private TVEPass.PassLogoutListener mPassLogoutListener = new TVEPass.PassLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            getStandardLogoutListener().onLogoutSuccess();

        }

        @Override
        public void onLogoutError(TVEException tveException) {
            getStandardLogoutListener().onLogoutError(tveException);
        }
    };

    /**
     * The same kind of bridge for status checks, shared by both checkAuthentication variants.
     */
    private TVEPass.PassCheckStatusListener mPassCheckStatusListener = new TVEPass.PassCheckStatusListener() {
        @Override
        public void onCheckStatusSuccess() {

            getStandardCheckStatusListener().onCheckStatusSuccess();
        }

        @Override
        public void onCheckStatusError(TVEException tveException) {
            getStandardCheckStatusListener().onCheckStatusError(tveException);
        }
    };

    /**
     * The same kind of bridge for login results, used by getAuthorization.
     */
    private TVEPass.PassLoginListener mPassLoginListener = new TVEPass.PassLoginListener() {
        @Override
        public void onLoginSuccess() {

            getStandardLoginListener().onLoginSuccess();
        }

        @Override
        public void onLoginError(LoginException e) {
            getStandardLoginListener().onLoginError(e);
        }

    };

    @Override
    public void setLogoutListener(StandardLogoutListener listener) {
        // Setters only store the listener, which takes effect at the next callback rather than at
        // request time.
        this.mLogoutListener = listener;
    }

    @Override
    public void setCheckStatusListener(StandardCheckStatusListener listener) {
        this.mCheckStatusListener = listener;
    }

    @Override
    public void setLoginListener(StandardLoginListener listener) {
        this.mLoginListener = listener;
    }

    @Override
    public StandardLoginListener getStandardLoginListener() {
        // Builds a new wrapper on every call around the current field, which may still be null.
        return new NullStandardLoginListener(mLoginListener);
    }

    @Override
    public StandardLogoutListener getStandardLogoutListener() {
        return new NullStandardLogoutListener(mLogoutListener);
    }

    @Override
    public StandardCheckStatusListener getStandardCheckStatusListener() {
        return new NullStandardCheckStatusListener(mCheckStatusListener);
    }

}
