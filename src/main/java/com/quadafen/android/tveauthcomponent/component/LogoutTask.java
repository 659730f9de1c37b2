/*
 * Signs the user out through whichever component is active: the Elvis manager when Elvis is
 * working, the TVE pass when a regular mvpd is current and neither D2C nor free preview runs, and
 * otherwise nothing, finishing at once. Both result listeners lead to finishWithSuccess or
 * finishWithError, whose overrides stop the 30 second timeout and hide progress. A success also
 * clears the login flag and, unless the free preview runs, the environment's token, mvpd and user
 * id.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.BaseTVETask;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.TaskState;
import com.quadafen.android.tveauthcomponent.error.TVEException;

import java.util.concurrent.TimeUnit;

class LogoutTask extends BaseTVETask<TaskState, Void> {
    private PassController mPassController;
    private TVEPass mPass;
    private ElvisManager mElvisManager;

    /**
     * eManager may be null, but start uses it whenever Elvis is working, so it must be given in
     * that case.
     */
    public LogoutTask(@NonNull PassController controller, @Nullable ElvisManager eManager) {
        setState(TaskState.IDLE);
        mPassController = controller;
        mPass = controller.getPass();
        mElvisManager = eManager;
    }

    @Override
    public void start() {
        super.start();

        // Elvis takes priority, and only this path arms the 30 second timeout in showLogoutDialog.
        if (mPassController.isElvisWorkingNow()) {
            showLogoutDialog();
            mElvisManager.setListener(mElvisLogoutListener);
            mElvisManager.logout();
        } else if (!mPassController.isD2CWorkingNow() && !mPassController.isFPWorkingNow() &&
                mPassController.environment().getCurrentMvpd() != null){
            mPassController.getDialogsHelper().showProgressDialog(R.string.tve_sign_out_text);
            mPass.setLogoutListener(mPassLogoutListener);
            mPass.signOut();
        } else {
            // Calls finish rather than finishWithSuccess, so no environment or preference reset
            // happens when there is nothing to sign out.
            finish();
        }
    }

    ElvisManager.IElvisListener mElvisLogoutListener = new ElvisManager.IElvisListener() {
        @Override
        public void onActionCompleted(int result) {
            // Social logins are also logged out unless config.isNick() is true.
            if (!mPassController.getConfig().isNick()) {
                mPassController.getSocialMediator().with(mPassController.getActivity()).logoutAll();
            }

            finishWithSuccess(null);
        }

        @Override
        public void onError() {
            TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "User logout from SFPS failed")
                    .setLocalizedMessage(mPassController.getWrongMessage())
                    .build();
            finishWithError(exception);
        }
    };

    TVEPass.PassLogoutListener mPassLogoutListener = new TVEPass.PassLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            finishWithSuccess(null);
        }

        @Override
        public void onLogoutError(TVEException error) {
            // Logout errors are not reported; the task still finishes successfully.
            finishWithSuccess(null);
        }
    };

    private void showLogoutDialog(){
        mPassController.getDialogsHelper().showProgressDialog(R.string.tve_sign_out_text);
        mPassController.waitForExecution(new Runnable() {
            @Override
            public void run() {
                // On timeout the logout web view is reset and the task ends with a generic error.
                mPassController.resetLogoutWebView();
                mPassController.getDialogsHelper().hideProgressDialog();
                final TVEException error = new TVEException.Builder(TVEException.Code.GENERIC_ERROR,
                        "Server is sending respond too long.")
                        .setLocalizedMessage(mPassController.getWrongMessage())
                        .build();
                finishWithError(error);
            }
        }, 30, TimeUnit.SECONDS);
    }

    @Override
    protected void finishWithSuccess(Void data) {
        // While the free preview runs, its token, mvpd and user id stay in the environment.
        if (!mPassController.isFPWorkingNow()) {
            mPassController.environment().setToken(null);
            mPassController.environment().setCurrentMvpd(null);
            mPassController.environment().setUserId(null);
        }
        // Clearing this flag keeps LoginTask from arming its sign-in timeout on the next login.
        mPassController.getPrefs().writeBoolean("IS_LOGIN_FLOW_PASSED", false);
        mPassController.getPrefs().setWasLoggedIn(true);
        // Cancels the timeout so it cannot fire after the task has finished.
        mPassController.stopWaitForExecution();
        mPassController.hideProgress();

        super.finishWithSuccess(data);
    }

    @Override
    protected void finishWithError(TVEException error) {
        mPassController.stopWaitForExecution();
        mPassController.hideProgress();

        super.finishWithError(error);
    }
}
