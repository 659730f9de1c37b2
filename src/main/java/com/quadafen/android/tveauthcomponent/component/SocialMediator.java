/*
 * Signs users in through Twitter (via SocialAuthAdapter), Facebook session callbacks and an email
 * login/signup flow, and hands each credential to a shared ISocialSession backend. On backend
 * success it starts either the Elvis action or a free preview through the PassController. One
 * lazily created instance holds the adapter, the selected-provider fields, the current Activity
 * and the fragment, while the session, the INITIALIZED flag and the SM4 file names are static.
 * Callers set up with(), setFragment() and init() before any login, and every login entry point
 * returns false until init() has run. Backend failures re-initialize and retry on code 109, and
 * otherwise sign out and report a TVEException through the controller.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.utils.UiInteractionsUtils;

import org.brickred.socialauth.android.DialogListener;
import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthAdapter.Provider;
import org.brickred.socialauth.android.SocialAuthError;

import static com.quadafen.android.tveauthcomponent.error.TVEException.Code.SOCIAL_MEDIA_ERROR;

/**
 * Social networks authorization implementation.
 */
public class SocialMediator {
    private static final String LOG_TAG = SocialMediator.class.getSimpleName();

    /**
     * Assigned only by the first init() call, so a later init() with a different controller keeps
     * the first one.
     */
    private PassController controller;
    /**
     * Social auth session holder. Contains information related to backend and social auth API.
     */
    private static ISocialSession session;
    /**
     * Set to true once, near the end of the first init(); this class never resets it. It gates
     * every login, logout and user-id call and the Facebook state callback.
     */
    private static boolean INITIALIZED = false;
    /**
     * Static so it can be set before the singleton is initialized; init() passes it to the session
     * only during the first call, so a value set afterwards never reaches the current session.
     */
    private static String contentFile = null;
    private static String dialogThemeFile = null;
    /**
     * Built in the constructor with Twitter already registered; init() then adds the Twitter key
     * and secret from the controller config.
     */
    private SocialAuthAdapter socialAuthAdapter;

    //Selected provider fields
    private String loginMethod;
    /**
     * Set by loginEmail, loginTwitter and the setters. The special-preview branch in every success
     * handler needs it to be non-null, and it is the id passed to startElvis.
     */
    private String selectedProviderId;
    private String selectedProviderName;
    /**
     * Only changed through the setters; passed to showFreePreviewSuccess after a free preview
     * completes.
     */
    private boolean selectedProviderIsActive;

    /**
     * Holder idiom: the JVM loads this class on the first getInstance() call, so the single
     * instance is created lazily and only once, even with concurrent callers.
     */
    private static class SocialMediatorHolder {
        private static final SocialMediator socialMediator = new SocialMediator();
    }

    /**
     * Set by with(). Callbacks read it when they run, so a later with() also changes the Activity
     * used by callbacks that are still pending.
     */
    private Activity currentActivity = null;
    /**
     * Read only inside init(); if setCountryCode was not called first, the session gets "US".
     */
    private String countryCode;

    /**
     * A response listener provided to the social auth adapter.
     */
    private final class SocialAuthResponseListener implements DialogListener {
        /**
         * Invoked by SocialAuthAdapter once the provider dialog succeeds. The provider name is
         * read from the "provider" key, and only Twitter leads to a backend login; for any other
         * name only the buttons are re-enabled.
         */
        @Override
        public void onComplete(final Bundle values) {
            setButtonsClickableState(true);
            String providerName = values.getString("provider");
            // The access grant is read from the adapter's current provider, so this must run while
            // that provider is still signed in on the adapter.
            final String authToken = socialAuthAdapter.getCurrentProvider().getAccessGrant().getKey();
            if (providerName.equals(Provider.TWITTER.toString())) {
                // The Twitter backend login needs both the key and the secret of the access grant.
                String authSecret = socialAuthAdapter.getCurrentProvider().getAccessGrant().getSecret();
                //log in to backend with the Twitter credentials
                session.loginTwitter(currentActivity, authToken, authSecret, new ISocialSession.AuthListener() {
                    @Override
                    public void onSuccess() {
                        // The special preview runs only if the flag is set and a provider id is
                        // selected. For example, with the flag true but no selected id, the free
                        // preview starts instead.
                        if (isSpecialPreviewFlow && selectedProviderId != null) {
                            startSpecialPreview();
                        } else {
                            startFreePreview();
                        }
                    }

                    @Override
                    public void onFail(final SocialException exception) {
                        Log.e(LOG_TAG, "Failed to sign in with twitter.");
                        switch (exception.getCode()) {
                            case 109:
                                // Re-runs session initialization and then replays onComplete with
                                // the same Bundle, which reads the grant again and retries the
                                // Twitter backend login.
                                session.initialize(new ISocialSession.InitializationCompleteListener() {
                                    @Override
                                    public void onCompleted() {
                                        SocialAuthResponseListener.this.onComplete(values);
                                    }

                                    @Override
                                    public void onFailed() {
                                        // If initialization fails, both the adapter and the
                                        // session are signed out, and the error carries the
                                        // original backend exception as its cause.
                                        logoutAll();
                                        TVEException error = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Failed to download initialization json.")
                                                .setLocalizedMessage(exception.getLocalizedMessage())
                                                .setCause(exception)
                                                .build();
                                        controller.sendError(error);
                                        setButtonsClickableState(true);
                                        controller.hideProgress();
                                    }
                                });
                                break;
                            // These codes end the attempt quietly: sign out and restore the UI,
                            // with no error sent to the controller.
                            case 201:
                            case 202:
                            case 203:
                                logoutAll();
                                controller.hideProgress();
                                setButtonsClickableState(true);
                                break;
                            // Any other code signs out, restores the UI and reports a Twitter
                            // login failure.
                            default:
                                logoutAll();
                                controller.hideProgress();
                                setButtonsClickableState(true);
                                TVEException ex = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Login with Twitter failed.")
                                        .setLocalizedMessage(exception.getLocalizedMessage())
                                        .setCause(exception)
                                        .build();
                                controller.sendError(ex);
                        }
                    }
                });
            }
        }

        /**
         * Reports an adapter-side failure without signing out; the cause is whatever the
         * SocialAuthError itself wraps.
         */
        @Override
        public void onError(final SocialAuthError socialAuthError) {
            setButtonsClickableState(true);
            controller.hideProgress();
            TVEException exception = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Social Auth Error occurred.")
                    .setLocalizedMessage(socialAuthError.getLocalizedMessage())
                    .setCause(socialAuthError.getCause())
                    .build();
            controller.sendError(exception);
            Log.i(LOG_TAG, "SM4 login error: " + socialAuthError.getMessage());
        }

        /**
         * Cancel and back only restore the UI; no error is reported and nothing is signed out.
         */
        @Override
        public void onCancel() {
            setButtonsClickableState(true);
            controller.hideProgress();
        }

        @Override
        public void onBack() {
            setButtonsClickableState(true);
            controller.hideProgress();
        }
    }

    /**
     * Delegates to the fragment, so setFragment() must have been called before any login or
     * callback reaches this method.
     */
    private void setButtonsClickableState(final boolean clickable) {
        controllerFragment.setButtonsClickability(clickable);
    }

    /**
     * Passed as the login listener to session.loginEmail. Unlike the Twitter and Facebook paths,
     * it hides progress before choosing the preview path.
     */
    ISocialSession.AuthListener emailLoginCallback = new ISocialSession.AuthListener() {
        @Override
        public void onSuccess() {
            setButtonsClickableState(true);
            controller.hideProgress();
            if (isSpecialPreviewFlow && selectedProviderId != null) {
                startSpecialPreview();
            } else {
                startFreePreview();
            }
        }

        @Override
        public void onFail(final SocialException socialException) {
            // The UI is restored before the switch, so the individual cases below don't repeat it.
            setButtonsClickableState(true);
            controller.hideProgress();
            switch (socialException.getCode()) {
                // After a fresh initialization, the whole email flow restarts through loginEmail
                // with the stored provider id and name, which signs the session out first.
                case 109:
                    session.initialize(new ISocialSession.InitializationCompleteListener() {
                        @Override
                        public void onCompleted() {
                            loginEmail(selectedProviderId, selectedProviderName);
                        }

                        @Override
                        public void onFailed() {
                            logoutAll();
                            TVEException exception = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Failed to download initialization json.")
                                    .setLocalizedMessage(socialException.getLocalizedMessage())
                                    .setCause(socialException)
                                    .build();
                            controller.sendError(exception);
                            setButtonsClickableState(true);
                            controller.hideProgress();
                        }
                    });
                    break;
                // Code 101 only shows the alert dialog; the session stays signed in and no error
                // is sent.
                case 101:
                    showAlertDialog();
                    break;
                // These codes end the attempt with no sign-out and no error.
                case 201:
                case 202:
                case 203:
                    break;
                // Any other code signs out and reports a failed email login.
                default:
                    TVEException exception = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "VIP login failed.")
                            .setLocalizedMessage(socialException.getLocalizedMessage())
                            .setCause(socialException)
                            .build();
                    logoutAll();
                    controller.sendError(exception);
            }
        }
    };
    /**
     * Passed as the signup listener to session.loginEmail; on success it follows the same preview
     * choice as the login listener.
     */
    ISocialSession.AuthListener emailSignupCallback = new ISocialSession.AuthListener() {
        @Override
        public void onSuccess() {
            setButtonsClickableState(true);
            controller.hideProgress();
            Log.d(LOG_TAG, "Signed up successfully.");
            if (isSpecialPreviewFlow && selectedProviderId != null) {
                startSpecialPreview();
            } else {
                startFreePreview();
            }
        }

        @Override
        public void onFail(final SocialException socialException) {
            setButtonsClickableState(true);
            controller.hideProgress();
            //Use the fragment's window token to hide the virtual keyboard
            UiInteractionsUtils.hideVirtualKeyboard(currentActivity, controllerFragment.fragmentView.getWindowToken());
            switch (socialException.getCode()) {
                case 109:
                    //Try calling initialization again, if it was not called on application start or failed to load on app start.
                    session.initialize(new ISocialSession.InitializationCompleteListener() {
                        @Override
                        public void onCompleted() {
                            // Completion restarts the email login flow, not a signup, using the
                            // stored provider id and name.
                            loginEmail(selectedProviderId, selectedProviderName);
                        }

                        @Override
                        public void onFailed() {
                            logoutAll();
                            TVEException exception = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Failed to download initialization json.")
                                    .setLocalizedMessage(socialException.getLocalizedMessage())
                                    .setCause(socialException)
                                    .build();
                            controller.sendError(exception);
                            setButtonsClickableState(true);
                            controller.hideProgress();
                        }
                    });
                    break;
                case 201:
                case 202:
                case 203:
                    break;
                // Code 302 is handled like a success and moves on to the preview; the buttons and
                // progress were already restored above.
                case 302:
                    if (isSpecialPreviewFlow && selectedProviderId != null) {
                        startSpecialPreview();
                    } else {
                        startFreePreview();
                    }
                    break;
                default:
                    TVEException exception = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "VIP sign up failed.")
                            .setLocalizedMessage(socialException.getLocalizedMessage())
                            .setCause(socialException)
                            .build();
                    logoutAll();
                    controller.sendError(exception);
            }
        }
    };

    /**
     * Private, so the only instance is the one the holder creates. The response listener is an
     * inner class and reaches this instance's fields.
     */
    private SocialMediator() {
        socialAuthAdapter = new SocialAuthAdapter(new SocialAuthResponseListener());
        socialAuthAdapter.addProvider(Provider.TWITTER, R.drawable.twitter);
    }

    public static SocialMediator getInstance() {
        return SocialMediatorHolder.socialMediator;

    }

    /**
     * Rejects null with a NullPointerException. The value only matters if it is set before the
     * first init().
     */
    public void setCountryCode(String code) {
        if (code == null) {
            throw new NullPointerException("countryCode == null");
        }
        countryCode = code;
    }

    /**
     * A null argument is ignored, so the previously stored file name stays in place.
     */
    public static void setContentFileForSM4(final String contentFile) {
        if (contentFile != null) {
            SocialMediator.contentFile = contentFile;
        }
    }

    /**
     * As with the content file, null is ignored, and the name only reaches the session if it is
     * set before the first init().
     */
    public static void setDialogThemeForSM4(final String dialogThemeFile) {
        if (dialogThemeFile != null) {
            SocialMediator.dialogThemeFile = dialogThemeFile;
        }
    }

    /**
     * Fluent setter that returns this; typically chained with setFragment() and init().
     */
    public SocialMediator with(final Activity activity) {
        currentActivity = activity;
        return this;
    }

    /**
     * Package-private; besides toggling the buttons, its fragmentView window token is used to hide
     * the keyboard.
     */
    TVEAuthFlowFragment controllerFragment;

    public SocialMediator setFragment(TVEAuthFlowFragment fragment) {
        controllerFragment = fragment;
        return this;
    }

    /**
     * Null arguments throw IllegalArgumentException despite the annotations. Only the first call
     * does any work; later calls return this at once, so their listener is never invoked.
     */
    public SocialMediator init(@NonNull final PassController controller, @NonNull final ISocialSession socialSession, @Nullable final ISocialSession.InitializationCompleteListener listener) {

        if (controller == null) {
            throw new IllegalArgumentException("controller == null");
        }
        if (socialSession == null) {
            throw new IllegalArgumentException("socialSession == null");
        }

        if (INITIALIZED) {
            return this;
        } else {
            this.controller = controller;
            try {
                // A failure while adding the Twitter config is printed and swallowed, and
                // initialization carries on.
                socialAuthAdapter.addConfig(Provider.TWITTER, controller.getConfig().getTwitterKey(), controller.getConfig().getTwitterSecret(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            session = socialSession;
            // A caller-supplied listener receives the initialization result; without one, the
            // result is only logged.
            if (listener != null) {
                session.initialize(listener);
            } else {
                session.initialize(new ISocialSession.InitializationCompleteListener() {
                    @Override
                    public void onCompleted() {
                        Log.d(LOG_TAG, "Social auth is initialized");
                    }

                    @Override
                    public void onFailed() {
                        Log.d(LOG_TAG, "Social auth is not initialized");
                    }
                });
            }

            session.setCountryCode(countryCode != null ? countryCode : "US");

//      Set content and theme files for SM4
            if (contentFile != null) {
                session.setContentFileForSM4(contentFile);
                Log.i(LOG_TAG, "Content file wasn't properly loaded.");
            }

            if (dialogThemeFile != null) {
                session.setDialogThemeForSM4(dialogThemeFile);
                Log.i(LOG_TAG, "Dialog theme file wasn't properly loaded.");
            }

            Log.d(LOG_TAG, "SESSION STATE: " + session.getSessionState());
            // The flag is set before the state check because logoutAll returns false without doing
            // anything while the class is uninitialized.
            INITIALIZED = true;

            // A session that already holds an auth ticket at init is signed out of both the
            // adapter and the backend.
            if (session.getSessionState() == ISocialSession.SocialSessionState.READY_HAS_AUTH_TICKET) {
                logoutAll();
                Log.d(LOG_TAG, "Session state: has_auth_ticket");
            } else if (session.getSessionState() == ISocialSession.SocialSessionState.READY) {
                Log.d(LOG_TAG, "Session state: ready");
            }
            return this;
        }
    }

    /**
     * Facebook session callback; it does nothing before init(). An exception is only logged, and
     * the state is still evaluated.
     */
    public void onSessionStateChanged(final com.facebook.Session fbSession, final com.facebook.SessionState sessionState, final Exception exception) {
        if (!INITIALIZED) {
            return;
        }

        if (exception != null) {
            Log.e(LOG_TAG, "Exception on onSessionStateChanged()", exception);
        }

        Log.i(LOG_TAG, "\nstate name:" + sessionState.name());

        //The state could be opened without an access token, so the token is checked too
        if (sessionState.isOpened() && fbSession.getAccessToken() != null &&
                session.getSessionState() != ISocialSession.SocialSessionState.AUTHENTICATED &&
                session.getSessionState() != ISocialSession.SocialSessionState.READY_HAS_AUTH_TICKET &&
                session.getSessionState() != ISocialSession.SocialSessionState.AUTHENTICATING) {
            // The backend login starts only when the backend is not already authenticated, holding
            // a ticket or authenticating, so repeated open-state callbacks don't start a second
            // login.
            Log.d(LOG_TAG, "Signing in with Facebook");
            setButtonsClickableState(false);
            loginMethod = "FACEBOOK";
            loginFB(fbSession);
        } else if (sessionState.isClosed() && session.getSessionState() == ISocialSession.SocialSessionState.AUTHENTICATED) {
            logoutAll();
        }
    }

    /**
     * Returns true as soon as the backend call is made; the outcome arrives through the listener.
     * loginMethod is not set here but by onSessionStateChanged before it calls this method.
     */
    public boolean loginFB(final com.facebook.Session fbSession) {
        if (!INITIALIZED) {
            return false;
        }
        controller.showProgress(R.string.tve_sign_in_text);
        session.loginFB(currentActivity, fbSession.getAccessToken(), new ISocialSession.AuthListener() {
            @Override
            public void onSuccess() {
                if (isSpecialPreviewFlow && selectedProviderId != null) {
                    startSpecialPreview();
                } else {
                    startFreePreview();
                }
                // The buttons are re-enabled only after the preview start has been requested.
                setButtonsClickableState(true);
            }

            @Override
            public void onFail(final SocialException exception) {
                Log.e(LOG_TAG, "Failed to sign in with facebook.");
                switch (exception.getCode()) {
                    // Code 109 re-initializes and then calls loginFB again with the same Facebook
                    // session, which shows progress again.
                    case 109:
                        session.initialize(new ISocialSession.InitializationCompleteListener() {
                            @Override
                            public void onCompleted() {
                                loginFB(fbSession);
                            }

                            @Override
                            public void onFailed() {
                                // Initialization failure signs out, reports the error and restores
                                // the UI.
                                logoutAll();
                                TVEException error = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Failed to download initialization json.")
                                        .setLocalizedMessage(exception.getLocalizedMessage())
                                        .setCause(exception)
                                        .build();
                                controller.sendError(error);
                                setButtonsClickableState(true);
                                controller.hideProgress();
                            }
                        });
                        break;
                    // These codes sign out and restore the UI without sending an error.
                    case 201:
                    case 202:
                    case 203:
                        logoutAll();
                        controller.hideProgress();
                        setButtonsClickableState(true);
                        break;
                    // Any other code signs out, restores the UI and reports a Facebook login
                    // failure.
                    default:
                        logoutAll();
                        controller.hideProgress();
                        setButtonsClickableState(true);
                        TVEException ex = new TVEException.Builder(SOCIAL_MEDIA_ERROR, "Login with Facebook failed.")
                                .setLocalizedMessage(exception.getLocalizedMessage())
                                .setCause(exception)
                                .build();
                        controller.sendError(ex);
                }
            }
        });
        return true;
    }

    /**
     * If a free preview is running, it is stopped first, and startElvis is called only once the
     * stop completes. A failure at either stage signs out.
     */
    private void startSpecialPreview() {
        ElvisManager.IElvisListener elvisListener = new ElvisListenerAdapter() {
            @Override
            public void onActionCompleted(final int resultCode) {
                // On completion the pass login listener is told first, then the fragment. The flag
                // is cleared, so the next successful login takes the free-preview path unless it
                // is set again.
                controller.getPass().getPassLoginListener().onLoginSuccess();
                controllerFragment.showElvisSuccess();
                isSpecialPreviewFlow = false;
            }

            @Override
            public void onError() {
                logoutAll();
            }
        };
        if (controller.isFPWorkingNow()) {
            controller.stopFreePreview(new FPActionListenerAdapter() {
                @Override
                public void onActionCompleted(final int resultCode) {
                    controller.startElvis(selectedProviderId, loginMethod, elvisListener);
                }

                @Override
                public void onError() {
                    logoutAll();
                }
            });
        } else {
            controller.startElvis(selectedProviderId, loginMethod, elvisListener);
        }
    }

    /**
     * Starts a free preview tagged with the current loginMethod. On completion it notifies the
     * pass login listener and shows success with the three selected-provider fields.
     */
    private void startFreePreview() {
        controller.startFreePreview(loginMethod, new FPActionListenerAdapter() {
            @Override
            public void onActionCompleted(final int resultCode) {
                controller.getPass().getPassLoginListener().onLoginSuccess();
                controllerFragment.showFreePreviewSuccess(selectedProviderId, selectedProviderName, selectedProviderIsActive);
            }

            @Override
            public void onError() {
                logoutAll();
            }
        });
    }

    /**
     * Set through setSpecialPreview and cleared only after the Elvis action completes.
     */
    private boolean isSpecialPreviewFlow;

    public void setSpecialPreview(final boolean isEnabled) {
        isSpecialPreviewFlow = isEnabled;
    }

    public boolean isSpecialPreview() {
        return isSpecialPreviewFlow;
    }

    /**
     * Stores the provider and disables the buttons, then signs the session out so the email flow
     * starts without a previous backend login. The return value comes from session.loginEmail.
     */
    public boolean loginEmail(final String providerId, final String providerName) {
        if (!INITIALIZED) {
            return false;
        }
        selectedProviderId = providerId;
        selectedProviderName = providerName;
        setButtonsClickableState(false);

        session.signOut();
        return session.loginEmail(currentActivity, emailLoginCallback, emailSignupCallback);
    }

    /**
     * Returns true once the adapter's authorization dialog is launched; the result arrives in
     * SocialAuthResponseListener.
     */
    public boolean loginTwitter(final String providerId, final String providerName) {
        if (!INITIALIZED) {
            return false;
        }
        Log.d(LOG_TAG, "Signing in with Twitter");

        setButtonsClickableState(false);
        controller.showProgress(R.string.tve_sign_in_text);
        loginMethod = "TWITTER";
        selectedProviderId = providerId;
        selectedProviderName = providerName;
        socialAuthAdapter.authorize(currentActivity, Provider.TWITTER);
        return true;
    }

    /**
     * Signs the adapter out of its current provider, if any, then signs out the backend session.
     * Returns false without doing anything before init().
     */
    public boolean logoutAll() {
        if (!INITIALIZED) {
            return false;
        }

        if (socialAuthAdapter.getCurrentProvider() != null) {
            socialAuthAdapter.signOut(currentActivity, socialAuthAdapter.getCurrentProvider().getProviderId());
        }

        session.signOut();
        Log.d(LOG_TAG, "logout completed");
        return true;
    }

    /**
     * Forwards the user id and type to the session; the listener receives the result. Returns
     * false before init().
     */
    public boolean sendTVEUserId(final String userId, final String userType, ISocialSession.AuthListener listener) {
        if (!INITIALIZED) {
            return false;
        }
        session.sendUserId(currentActivity, userId, userType, listener);
        return true;
    }

    public void setSelectedProviderId(final String providerId) {
        selectedProviderId = providerId;
    }

    public void setSelectedProviderName(final String providerName) {
        selectedProviderName = providerName;
    }

    public void setSelectedProviderActive(final boolean isActive) {
        selectedProviderIsActive = isActive;
    }

    public boolean getSelectedProviderIsActive() {
        return selectedProviderIsActive;
    }

    /**
     * Sets all three fields together; they are shown by showFreePreviewSuccess after a free
     * preview completes.
     */
    public void setSelectedProvider(final String providerId, final String providerName, final boolean isActive) {
        setSelectedProviderId(providerId);
        setSelectedProviderName(providerName);
        setSelectedProviderActive(isActive);
    }

    public String getSelectedProviderId() {
        return selectedProviderId;
    }

    public String getSelectedProviderName() {
        return selectedProviderName;
    }

    /**
     * Builds a non-cancelable alert on currentActivity whose only button dismisses it. It is shown
     * only for email-login code 101.
     */
    private void showAlertDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(currentActivity);
        alertDialogBuilder.setTitle(R.string.tve_alert_title);
        alertDialogBuilder.setMessage(R.string.tve_alert_message)
                .setCancelable(false)
                .setPositiveButton(R.string.tve_alert_ok_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.dismiss();
                    }
                });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }
}
