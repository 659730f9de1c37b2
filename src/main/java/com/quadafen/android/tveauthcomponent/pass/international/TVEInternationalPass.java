/*
 * Runs TV Everywhere sign-in for one country code by handing each request to a standard manager,
 * which is either an Adobe-based manager built from the provider whitelist or an OAuth manager.
 * The OAuth manager is built when stored OAuth entries exist or when a non-Adobe provider is
 * picked. setPassController must run before initPass, because initPass reads the config,
 * environment and context that it stores. Check, authorize and sign-out calls go to
 * standardManager when it is set; otherwise they fall back to adobeManager or report success at
 * once. Manager results come back through the three inner listeners, which forward them to the
 * app's listeners. The current provider, token and user id are shared through SharedEnvironment.
 */
package com.quadafen.android.tveauthcomponent.pass.international;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.component.ISocialSession;
import com.quadafen.android.tveauthcomponent.component.PassController;
import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;
import com.quadafen.android.tveauthcomponent.component.SocialException;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.component.TVEPass;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.db.DatabaseHelper;
import com.quadafen.android.tveauthcomponent.model.db.TokenDAO;
import com.quadafen.android.tveauthcomponent.pass.adobe.TVEAdobePass;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.ConfigManager;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassCheckStatusListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLoginListener;
import com.quadafen.android.tveauthcomponent.utils.nullobject.NullPassLogoutListener;

import org.json.JSONException;
import org.json.JSONObject;

public class TVEInternationalPass implements TVEPass {
    private static final String LOG_TAG = TVEInternationalPass.class.getSimpleName();

    /**
     * adobeManager is built at most once, in initPass. standardManager is the manager now in use
     * and may point to the same object.
     */
    IntAdobeManager adobeManager;
    StandardManager standardManager;

    /**
     * Set true by setSelectedProvider and cleared by loginFlowFinished and resetFlow.
     * isLoginReporting is read and cleared only in performLoginReport; nothing in this class sets
     * it true.
     */
    boolean isLoginFlow;
    boolean isLoginReporting = false;

    private String countryCode;
    private String defaultResourceId;
    /**
     * Null until checkAuthentication(String) or getCurrentResourceId fills it.
     */
    private String currentResourceId;

    private TokenDAO dao;
    private CryptoUtils cryptoHelper;

    private Context appContext;

    private PassLoginListener mLoginListener;
    private PassLogoutListener mLogoutListener;
    private PassCheckStatusListener mCheckStatusListener;

    private PassController controller;
    private ConfigManager configManager;
    SharedEnvironment environment;

    /**
     * Only the country code is stored here; the other fields are filled by setPassController and
     * initPass, in that order.
     */
    public TVEInternationalPass(String countryCode) {
        this.countryCode = countryCode;
    };

    @Override
    public void setPassController(PassController controller) {
        this.controller = controller;
        // initPass dereferences environment, configManager, appContext and controller, so calling
        // it before this method would throw a NullPointerException.
        this.environment = controller.environment();
        this.configManager = controller.getConfig();
        this.appContext = controller.getContext();
    }

    @Override
    public boolean initPass() {
        defaultResourceId = configManager.getResourceId();
        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
        cryptoHelper = new CryptoUtils(appContext, controller.getCallbackHelper());
        // The DAO is scoped by countryCode, so the OAuth entries counted below belong to this
        // country only.
        dao = new TokenDAO(databaseHelper, cryptoHelper, countryCode);

        // Only the first whitelist provider whose standard equals "AdobeIntl" (ignoring case,
        // as in setSelectedProvider) creates the Adobe manager. If there is none, adobeManager stays null.
        for (MvpdExt provider : environment.getWhitelist()) {
            if (provider.getStandard() != null && provider.getStandard().equalsIgnoreCase("AdobeIntl")) {
                adobeManager = new IntAdobeManager(this, controller,
                        new TVEAdobePass(
                                configManager.isProduction(),
                                configManager.getResourceId(),
                                configManager.getRequesterId()
                        )
                );
                break;
            }
        }

        // At startup an OAuth manager is chosen only if at least one OAuth entry is stored. The
        // Adobe manager is never made current here; that happens later in
        // checkAuthenticationAndAuthorization or setSelectedProvider.
        boolean oauthExists = dao.getOAuthEntriesCount() > 0;
        if (oauthExists) {
            standardManager = new OAuthManager(this, controller, cryptoHelper, dao);
        }

        if (standardManager != null) {
            standardManager.setCurrentProvider();
        }

        return true;
    }

    @Override
    public void finishInitialisation(boolean isProduction) {
        // isProduction is ignored; the controller runs its initial check.
        controller.doInitialCheck();
    }

    @Override
    public void checkAuthentication() {
        checkAuthentication(defaultResourceId);
    }

    public void checkAuthentication(String resourceId) {
        Log.d(LOG_TAG, "checkAuthentication called");
        // Stored so that getCurrentResourceId returns this id later. With no manager, the check
        // reports success without contacting any backend.
        currentResourceId = resourceId;

        if (standardManager != null) {
            standardManager.setCheckStatusListener(mStandardCheckStatusListener);
            standardManager.checkAuthentication();
        } else {
            getPassCheckStatusListener().onCheckStatusSuccess();
        }
    }

    @Override
    public void checkAuthenticationAndAuthorization() {
        Log.d(LOG_TAG, "checkAuthenticationAndAuthorization called");

        if (standardManager != null) {
            standardManager.setCheckStatusListener(mStandardCheckStatusListener);
            standardManager.checkAuthenticationAndAuthorization();
        } else if (!environment.isInitialCheckCompleted()) {
            if (adobeManager != null) {
                standardManager = adobeManager;
                standardManager.setCheckStatusListener(mStandardCheckStatusListener);
                standardManager.checkAuthenticationAndAuthorization();
            } else {
                getPassCheckStatusListener().onCheckStatusSuccess();
            }
        } else {
            getPassCheckStatusListener().onCheckStatusSuccess();
        }
    }

    @Override
    public void getAuthorization() {
        Log.d(LOG_TAG, "getAuthorization called");

        // Returns early while the auth flow fragment is alive, so a second flow is not started on
        // top of it.
        if (TVEAuthFlowFragment.isAlive(controller.getActivity())) {
            return;
        }

        if (standardManager != null) {
            standardManager.setLoginListener(mStandardLoginListener);
            standardManager.getAuthorization();
        } else if (adobeManager != null) {
            adobeManager.setLoginListener(mStandardLoginListener);
            adobeManager.getAuthorization();
        } else {
            // With neither manager present, the login form is prepared with an empty argument
            // bundle.
            startTVEFragment(null);
        }
    }

    void performLoginReport() {
        // The flag is cleared before the conditions are checked, so each set flag leads to at most
        // one report attempt.
        if (isLoginReporting) {
            isLoginReporting = false;
            // Reports only when SM4 sending or identity is active, a current MVPD exists, and both
            // the user id and the token are non-empty. The outcome is only logged.
            if ((environment.isSM4SendingAvailable() || configManager.isIdentityActive()) &&
                    environment.getCurrentMvpd() != null &&
                    !TextUtils.isEmpty(environment.getUserId()) &&
                    !TextUtils.isEmpty(environment.getToken())
            ) {
                controller.getSocialMediator().sendTVEUserId(environment.getUserId(), environment.getToken(), new ISocialSession.AuthListener() {
                    @Override
                    public void onSuccess() {
                        Log.d(LOG_TAG, "Login reported");
                    }

                    @Override
                    public void onFail(SocialException exception) {
                        Log.d(LOG_TAG, "Login report failed");
                    }
                });
            }
        }
    }

    void retrieveMetadata(String availableResourceId) {
        // Precondition: a current MVPD must be set, because its standard is read before the
        // request is sent.
        controller.getBackend().getIntUserMetadata(environment.getCurrentMvpdId(), environment.getCurrentMvpd().getStandard(), availableResourceId, new BackEnd.JsonObjectCallback<JSONObject>() {

            @Override
            public void onSuccess(JSONObject metadata) {
                try {
                    // A missing "userId" key raises a JSONException, which is logged. The id is
                    // combined with the current MVPD id, and the change callback fires only when
                    // the combined id differs from the stored one.
                    String newUserId = CommonUtils.prepareCompoundUserId((String) metadata.get("userId"),
                            environment.getCurrentMvpdId(), true);
                    if (!TextUtils.equals(environment.getUserId(), newUserId)) {
                        environment.setUserId(newUserId);
                        controller.getCallbackHelper().sndUserIdChanged(newUserId);
                    }
                } catch (JSONException e) {
                    Log.w(LOG_TAG, "Can't parse JSON with metadata.");
                } catch (NullPointerException e) {
                    Log.e(LOG_TAG, "While getting user metadata: " + e.getMessage());
                }
            }

            @Override
            public void onError(VolleyError error) {
                Log.w(LOG_TAG, "Null metadata was provided by auth pass.");
            }
        });
    }

    @Override
    public void setSelectedProvider(String mvpdId) {
        MvpdExt mvpd = getMvpd(mvpdId);
        environment.setCurrentMvpd(mvpd);
        // The comparison is made on the constant, so a provider with a null standard takes the
        // OAuth branch. The Adobe branch attaches no listeners here; they are set by later calls.
        if ("AdobeIntl".equalsIgnoreCase(mvpd.getStandard())) {
            standardManager = adobeManager;
        } else {
            CryptoUtils cryptoUtils = new CryptoUtils(appContext, controller.getCallbackHelper());
            // Each non-Adobe selection builds a fresh OAuthManager with its own CryptoUtils but
            // the shared DAO. All three listeners are attached before the login page opens.
            standardManager = new OAuthManager(this, controller, cryptoUtils, dao);
            standardManager.setLoginListener(mStandardLoginListener);
            standardManager.setCheckStatusListener(mStandardCheckStatusListener);
            standardManager.setLogoutListener(mStandardLogoutListener);
        }

        isLoginFlow = true;

        // openLoginPage dereferences standardManager, so the manager must be assigned above first.
        openLoginPage();
        controller.getReporter()
                .providerSelected(mvpd.getDisplayName());
    }

    @Override
    public void signOut() {
        if (standardManager != null) {
            standardManager.setLogoutListener(mStandardLogoutListener);
            standardManager.signOut();
        } else if (adobeManager != null) {
            adobeManager.setLogoutListener(mStandardLogoutListener);
            adobeManager.signOut();
        }

        // The shared session is cleared at once unless isFPWorkingNow returns true; the manager's
        // logout result arrives separately through mStandardLogoutListener.
        if (!controller.isFPWorkingNow()) {
            environment.setToken(null);
            environment.setCurrentMvpd(null);
            environment.setUserId(null);
        }
    }

    @Override
    public void resetFlow() {
        // Unlike returnToPicker, this method also clears the token and the login-flow flag.
        isLoginFlow = false;
        environment.setCurrentMvpd(null);
        environment.setToken(null);

        if (adobeManager != null) {
            adobeManager.resetFlow();
        }
        // With the manager dropped, later calls fall back to adobeManager or to immediate success.
        standardManager = null;
    }

    @Override
    public void loginFlowFinished() {
        this.isLoginFlow = false;
    }

    @Override
    public void loginFlowCancelled() {
        LoginException e = new LoginException(LoginException.ErrorCode.FLOW_CANCELLED);
        getPassLoginListener().onLoginError(e);
    }

    @Override
    public void loginFlowError(LoginException e) {
        getPassLoginListener().onLoginError(e);
    }

    @Override
    public void returnToPicker() {
        // Keeps the token and isLoginFlow and clears only the chosen provider.
        environment.setCurrentMvpd(null);

        if (adobeManager != null) {
            adobeManager.returnToPicker();
        }
        standardManager = null;
    }

    public void openLoginPage() {
        standardManager.openLoginPage();
    }

    @Override
    public void openSuccessScreen() {
        // Broadcasts "TVESuccessScreenLoad" with the current MVPD as the "mvpd" parcelable, which
        // may be null.
        Intent intent = new Intent("TVESuccessScreenLoad");
        Bundle extras = new Bundle();
        extras.putParcelable("mvpd", environment.getCurrentMvpd());
        intent.putExtras(extras);
        controller.sendBroadcast(intent);
    }

    void startTVEFragment(Bundle arguments) {
        // A null argument bundle is replaced with an empty one, so the callback always receives a
        // Bundle.
        Bundle fragmentArguments = arguments != null ? arguments : new Bundle();
        controller.getCallbackHelper().sndLoginFormPrepared(fragmentArguments);
    }

    MvpdExt getMvpd(String mvpdId) {
        return CommonUtils.findProviderById(mvpdId, environment.getWhitelist());
    }

    String getCurrentResourceId() {
        // Falls back to the resource id read in initPass; once filled, it stays until
        // checkAuthentication(String) replaces it.
        if (currentResourceId == null)
            currentResourceId = defaultResourceId;
        return currentResourceId;
    }

    public void sendError(String message) {
        // Valid only while the OAuth manager is current. For any other manager type, the
        // ClassCastException is rethrown as a RuntimeException.
        try {
            ((OAuthManager)standardManager).handleLoginNetworkError(message);
        } catch (ClassCastException e) {
            throw new RuntimeException("The standard is not OAuth2.0.");
        }
    }

    boolean checkIfOauth() {
        return standardManager != null && (standardManager instanceof OAuthManager);
    }

    @Override
    public void getAuthenticationToken() {
        // Does nothing unless the Adobe manager is current.
        if (standardManager instanceof IntAdobeManager) {
            ((IntAdobeManager)standardManager).getAuthenticationToken();
        }
    }

    void reportCheckForNewApi() {
        MvpdExt mvpd = environment.getCurrentMvpd();
        // Example: the reporting name "Cable:fps" becomes "Cable"; a null reporting name falls
        // back to the display name; with no MVPD, both names are null and the flag passed is 0.
        String reportName = mvpd != null ?
            mvpd.getReportingName() != null ?
                mvpd.getReportingName().replaceAll(":fps", "") :
                mvpd.getDisplayName() :
            null;
        controller.getReporter().checkCompleted(
                mvpd != null ? mvpd.getDisplayName() : null,
                reportName,
                mvpd != null ? 1 : 0
        );
    }

    @Override
    public boolean isLoginFlow() {
        return isLoginFlow;
    }

    @Override
    public void setLogoutListener(PassLogoutListener l) {
        this.mLogoutListener = l;
    }

    @Override
    public void setCheckStatusListener(PassCheckStatusListener l) {
        this.mCheckStatusListener = l;
    }

    @Override
    public void setLoginListener(PassLoginListener l) {
        this.mLoginListener = l;
    }

    @Override
    public PassLoginListener getPassLoginListener() {
        // A new wrapper is built on every call around whichever listener is set at that moment, so
        // replacing a listener takes effect on the next event.
        return new NullPassLoginListener(this.mLoginListener);
    }

    @Override
    public PassLogoutListener getPassLogoutListener() {
        return new NullPassLogoutListener(this.mLogoutListener);
    }

    @Override
    public PassCheckStatusListener getPassCheckStatusListener() {
        return new NullPassCheckStatusListener(this.mCheckStatusListener);
    }

    private StandardManager.StandardLoginListener mStandardLoginListener = new StandardManager.StandardLoginListener() {
        @Override
        public void onLoginSuccess() {
            loginFlowFinished();
            // After an OAuth login while an Adobe manager exists, the Adobe manager's flow is
            // finished and reset. The success screen is broadcast before the app listener is told.
            if (!(standardManager instanceof IntAdobeManager) && adobeManager != null) {
                adobeManager.loginFlowFinished();
                adobeManager.resetFlow();
            }
            openSuccessScreen();
            getPassLoginListener().onLoginSuccess();
        }

        @Override
        public void onLoginError(LoginException e) {
            getPassLoginListener().onLoginError(e);
        }
    };

    private StandardManager.StandardLogoutListener mStandardLogoutListener = new StandardManager.StandardLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            // The manager is dropped after logout, so later calls take the fallback paths.
            standardManager = null;
            getPassLogoutListener().onLogoutSuccess();
        }

        @Override
        public void onLogoutError(TVEException reason) {
            getPassLogoutListener().onLogoutError(reason);
        }
    };

    private StandardManager.StandardCheckStatusListener mStandardCheckStatusListener = new StandardManager.StandardCheckStatusListener() {
        @Override
        public void onCheckStatusSuccess() {
            // Check results are forwarded unchanged to the app's check-status listener.
            getPassCheckStatusListener().onCheckStatusSuccess();
        }

        @Override
        public void onCheckStatusError(TVEException reason) {
            getPassCheckStatusListener().onCheckStatusError(reason);
        }
    };
}
