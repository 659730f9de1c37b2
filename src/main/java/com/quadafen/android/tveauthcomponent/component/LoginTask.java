/*
 * Drives one login attempt and ends it through finish, finishWithSuccess or finishWithError. start
 * picks a path: an open auth flow fragment ends the task at once; D2C_ONLY mode waits for billing
 * availability and then listens for subscription results; a running Elvis session only asks the
 * host to show the login form; otherwise the TVE pass is asked for authorization, with a 30 second
 * timeout when a previous login flow passed and an mvpd is set. The listeners built in
 * initListeners map each pass or subscription result to a step in performStep, to an error
 * notification or to finishing the task.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.android.iab.Billing;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.BaseTVETask;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.TaskState;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.utils.DelegateUtils;
import com.quadafen.android.tveauthcomponent.utils.ProgressDialogUtils;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;

import java.util.concurrent.TimeUnit;

/**
 * Task that runs the login flow.
 * Depending on the configuration and on which component is active, it works with the
 * subscription (D2C) manager, the Elvis (SFPS) manager or the TVE pass.
 */
public class LoginTask extends BaseTVETask<TaskState, TVESubscriber> {
    private static final String LOG_TAG = LoginTask.class.getSimpleName();

    private TVEPass mPass;
    private PassController controller;
    private SharedEnvironment environment;
    private SharedPreferencesUtils prefUtils;
    private ProgressDialogUtils dialogsHelper;
    private DelegateUtils callbackHelper;

    /**
     * Built once in the constructor by initListeners, then registered on the pass or the
     * subscription manager as start needs them.
     */
    Billing.ActionListener subscriptionLoginListener;

    TVEPass.PassLoginListener mPassLoginListener;

    TVEPass.PassLogoutListener tokenFailedLogoutTaskListener;

    /**
     * Steps the login flow can perform.
     */
    public enum LoginStep {
        TOKEN_REQUEST_FAILED,
        DISPLAY_PROVIDER_DIALOG,
        RETURN_TO_PROVIDER_DIALOG
    }

    public LoginTask(@NonNull PassController controller, @NonNull TVEPass pass) {
        this.controller = controller;
        this.mPass = pass;
        this.callbackHelper = controller.getCallbackHelper();
        this.prefUtils = controller.getPrefs();
        this.environment = controller.environment();
        // The listeners must exist before start registers them.
        initListeners();
    }

    @Override
    public void start() {
        super.start();

        // An auth flow fragment that is already visible ends this task without any other action.
        if (TVEAuthFlowFragment.isAlive(controller.getActivity())) {
            finish();
            return;
        }

        if (controller.getConfig().getMode() == TVEConfiguration.MODE.D2C_ONLY) {
            controller.getSubscriptionManager().checkServiceAvailability(new Billing.ServiceListener() {
                @Override
                public void onServiceAvailable() {
                    // Registered before the form event is sent, so subscription results from this
                    // point reach subscriptionLoginListener.
                    controller.getSubscriptionManager().setListener(subscriptionLoginListener);
                    performStep(LoginStep.DISPLAY_PROVIDER_DIALOG);
                    // If a D2C session already runs, the task ends right after the form event
                    // instead of waiting for a subscription result.
                    if (controller.isD2CWorkingNow()) {
                        finish();
                    }
                }

                @Override
                public void onServiceUnavailable() {
                    TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Failed to initialize GP IAP services")
                            .setLocalizedMessage(controller.getWrongMessage())
                            .build();
                    finishWithError(exception);
                }
            });
        } else if (controller.isElvisWorkingNow()) {
            // With Elvis active the pass listener is set, the form event is sent and the task ends
            // at once.
            mPass.setLoginListener(mPassLoginListener);
            performStep(LoginStep.DISPLAY_PROVIDER_DIALOG);
            finish();
        } else {
            // The timeout is armed only when a previous login flow passed (LogoutTask clears this
            // flag) and an mvpd is current; onLoginError stops it.
            if (prefUtils.readBoolean("IS_LOGIN_FLOW_PASSED", false)
                    && environment.getCurrentMvpd() != null){
                controller.showProgress(R.string.tve_sign_in_text);
                controller.waitForExecution(new Runnable() {
                    @Override
                    public void run() {
                        controller.hideProgress();
                        final TVEException error = new TVEException.Builder(TVEException.Code.GENERIC_ERROR,
                                "Server is sending respond too long.")
                                .setMvpd(environment.getCurrentMvpd())
                                .setLocalizedMessage(controller.getWrongMessage())
                                .build();
                        // On timeout the error goes to the listeners, but the task is not
                        // finished.
                        notifyErrorListeners(error);
                    }
                }, 30, TimeUnit.SECONDS);
            }
            // The listener is set before getAuthorization so its result goes to
            // mPassLoginListener.
            mPass.setLoginListener(mPassLoginListener);
            mPass.getAuthorization();
        }
    }

    /**
     * Used by start and by the listeners; each step acts on the auth UI or the pass and never
     * finishes the task itself.
     */
    public void performStep(LoginStep step){
        switch (step){
            case TOKEN_REQUEST_FAILED:
                // The current token failed, so sign out before returning to provider selection.
                if (controller.isFPWorkingNow()) {
                    // While the free preview runs, it is set back as the current mvpd before the
                    // sign-out.
                    environment.setCurrentMvpd(Controller.FREE_PREVIEW_MVPD);
                }
                // Both outcomes of the sign-out lead to RETURN_TO_PROVIDER_DIALOG through
                // tokenFailedLogoutTaskListener.
                mPass.setLogoutListener(tokenFailedLogoutTaskListener);
                mPass.signOut();
                break;
            case RETURN_TO_PROVIDER_DIALOG:
                // An open fragment gets a back button press; with no fragment the controller's
                // returnToPicker is used instead.
                if (TVEAuthFlowFragment.isAlive(controller.getActivity())) {
                    controller.backButtonClick();
                } else {
                    controller.returnToPicker();
                }
                break;
            case DISPLAY_PROVIDER_DIALOG:
                // The form event with an empty bundle is sent only when no auth flow fragment is
                // open.
                if (!TVEAuthFlowFragment.isAlive(controller.getActivity())) {
                    controller.getCallbackHelper().sndLoginFormPrepared(new Bundle());
                }
                break;
        }
    }

    private void initListeners(){
        tokenFailedLogoutTaskListener = new TVEPass.PassLogoutListener() {
            @Override
            public void onLogoutSuccess() {
                performStep(LoginStep.RETURN_TO_PROVIDER_DIALOG);
            }

            @Override
            public void onLogoutError(TVEException error) {
                performStep(LoginStep.RETURN_TO_PROVIDER_DIALOG);
            }
        };

        mPassLoginListener = new TVEPass.PassLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Success builds the subscriber with prepareTveSubscriber(true) and completes the
                // task with it.
                finishWithSuccess(controller.prepareTveSubscriber(true));
            }

            @Override
            public void onLoginError(LoginException exception) {
                // Stops the 30 second timeout armed in start before the code is handled.
                controller.stopWaitForExecution();
                TVEException error = exception.getCause();
                // Cases that return skip the error notification at the end; cases that break, and
                // codes not listed here, notify the listeners when the exception has a cause.
                switch (exception.getErrorCode()) {
                    case PROVIDER_SELECTION_REQUIRED:
                        performStep(LoginStep.DISPLAY_PROVIDER_DIALOG);
                        break;
                    case PROVIDER_NOT_SELECTED_ERROR:
                        // Clear the current mvpd unless Elvis or free preview is working.
                        if (!controller.isElvisWorkingNow() && !controller.isFPWorkingNow()) {
                            environment.setCurrentMvpd(null);
                        }
                        // Returns without notifying or finishing, so the task stays open.
                        return;
                    case GENERIC_AUTHORIZATION_ERROR:
                    case USER_NOT_AUTHORIZED_ERROR:
                        performStep(LoginStep.TOKEN_REQUEST_FAILED);
                        break;
                    case ALREADY_LOGGED_IN:
                        // The user is already logged in: send the login form event with the current mvpd.
                        Bundle platformBundle = new Bundle();
                        platformBundle.putParcelable("mvpd", environment.getCurrentMvpd());
                        controller.getCallbackHelper().sndLoginFormPrepared(platformBundle);
                        finish();
                        return;
                    case CLIENTLESS_ALREADY_LOGGED_IN:
                        Bundle clientlessLogoutBundle = new Bundle();
                        // The registration code is taken from the error code's message and sent
                        // with the form event; the already-logged-in case then ends the task.
                        clientlessLogoutBundle.putString("ClientlessRegistrationCode", exception.getErrorCode().getMessage());
                        controller.getCallbackHelper().sndLoginFormPrepared(clientlessLogoutBundle);
                        finish();
                        return;
                    case CLIENTLESS_ACTIVATION_REQUIRED:
                        Bundle clientlessRegistrationBundle = new Bundle();
                        clientlessRegistrationBundle.putString("ClientlessRegistrationCode", exception.getErrorCode().getMessage());
                        controller.getCallbackHelper().sndLoginFormPrepared(clientlessRegistrationBundle);
                        // Activation required sends the code but does not finish, so the task
                        // keeps waiting for a later pass result.
                        return;
                    case GENERIC_AUTHENTICATION_ERROR:
                    case SERVER_IS_NOT_AVAILABLE:
                        controller.hideProgress();
                        break;
                    case OAUTH_ERROR:
                        controller.hideProgress();
                        // Outside a login flow an OAuth error ends the task with that error;
                        // inside it the UI steps back and the listeners are notified below.
                        if (!mPass.isLoginFlow()) {
                            finishWithError(error);
                            return;
                        }
                        controller.backButtonClick();
                        break;
                    case PROVIDER_NOT_AVAILABLE_ERROR:
                        // The pass flow is reset before stepping back, the same as for UNKNOWN.
                        mPass.resetFlow();
                        controller.hideProgress();
                        controller.backButtonClick();
                        break;
                    case FLOW_CANCELLED:
                        finish();
                        return;
                    case UNKNOWN:
                        mPass.resetFlow();
                        controller.hideProgress();
                        controller.backButtonClick();
                        break;
                    case WRONG_ACCESSENABLER_STATE:
                        finishWithError(error);
                        return;
                    case LOGIN_URL_ERROR:
                        performStep(LoginStep.RETURN_TO_PROVIDER_DIALOG);
                        break;
                }
                // Reached only by cases that break or are not listed; when the cause is null
                // nothing is sent.
                if (error != null){
                    notifyErrorListeners(error);
                }
            }
        };

        subscriptionLoginListener = new Billing.ActionListener() {
            @Override
            public void onActionCompleted(int status) {
                // The subscription token is copied into the environment whatever the status.
                controller.environment().setToken(controller.getSubscriptionManager().getToken());
                if (status == 1) { // 1 means the user is subscribed
                    controller.environment().setCurrentMvpd(Controller.D2C_MVPD);
                    controller.getReporter().d2cLoginCompleted();
                    finishWithSuccess(controller.prepareTveSubscriber(true));
                } else {
                    Log.d(LOG_TAG, "User subscribed with status 0");
                    // Any status other than 1 clears the mvpd, reports a not-authorized error and
                    // sets this listener on the subscription manager again, leaving the task open.
                    controller.environment().setCurrentMvpd(null);
                    TVEException error = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR,
                            controller.getNoAuthZMessage()).build();
                    notifyErrorListeners(error);
                    controller.getSubscriptionManager().setListener(this);
                }
            }

            @Override
            public void onError(LoginException exception) {
                controller.environment().setCurrentMvpd(null);
                switch (exception.getErrorCode()){
                    case SERVER_IS_NOT_AVAILABLE:
                        // No break: after the error is sent, this case continues into default,
                        // which registers the listener again and logs the cause.
                        controller.sendError(exception.getCause());
                    default:
                        controller.getSubscriptionManager().setListener(this);
                        Log.e(LOG_TAG, exception.getCause().getMessage());
                        break;
                    // Only a cancelled flow ends the task; other errors leave it waiting for
                    // another subscription result.
                    case FLOW_CANCELLED:
                        finish();
                        break;
                }
            }
        };
    }
}
