/*
 * Runs one authentication status check and ends the task with a TVESubscriber or a TVEException.
 * start() begins a timing measurement, CHECK_AUTH_Z on the player page and CHECK_AUTH_N otherwise.
 * It then picks a backend from the configured mode: the billing manager for D2C_ONLY, and for
 * TVE_ONLY the Elvis manager, the free preview manager or the pass, tried in that order. Each
 * backend reports to one of the listener fields, which store the token where one is given and call
 * finishWithSuccess or finishWithError. finish() stops the measurement begun in start() before the
 * base class finishes.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.iab.Billing;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.BaseTVETask;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.TaskState;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.utils.Measurer;

public class CheckStatusTask extends BaseTVETask<TaskState, TVESubscriber> {

    @NonNull
    private PassController mPassController;
    /**
     * Read once in the constructor, so start() uses the pass the controller held at construction.
     */
    private TVEPass mPass;
    @Nullable
    private ElvisManager mElvisManager;
    @Nullable
    private FreePreviewManager mFreePreviewManager;
    @Nullable
    private Billing mSubscriptionsManager;
    /**
     * True for the player page, where authorization is checked as well as authentication; it also
     * picks which measurement runs.
     */
    private boolean mIsPlayerPage;

    public CheckStatusTask(@NonNull PassController passController,
                    @Nullable ElvisManager elvisManager,
                    @Nullable FreePreviewManager freePreviewManager,
                    @Nullable Billing subscriptionsManager,
                    boolean isPlayerPage) {

        setState(TaskState.IDLE);
        mPassController = passController;

        mPass = passController.getPass();
        mElvisManager = elvisManager;
        mFreePreviewManager = freePreviewManager;
        mSubscriptionsManager = subscriptionsManager;

        mIsPlayerPage = isPlayerPage;
    }

    public void start() {
        super.start();

        if (mIsPlayerPage) {
            mPassController.getMeasurer().startMeasuringOperation(Measurer.Operation.CHECK_AUTH_Z);
        } else {
            mPassController.getMeasurer().startMeasuringOperation(Measurer.Operation.CHECK_AUTH_N);
        }

        // A mode that matches neither case starts no check, and nothing here finishes the task.
        switch (mPassController.getConfig().getMode()) {
            case D2C_ONLY:
                // With no billing manager nothing is started, and this method leaves the task
                // unfinished.
                if (mSubscriptionsManager != null) {
                    mSubscriptionsManager.setListener(d2cAuthNZCheckListener);
                    mSubscriptionsManager.checkStatus(mIsPlayerPage);
                }
                break;
            case TVE_ONLY:
                if (mIsPlayerPage) {
                    // Elvis takes precedence over free preview, and each of these managers must be
                    // non-null whenever the controller reports it working.
                    if (mPassController.isElvisWorkingNow()) {
                        mElvisManager.setListener(elvisAuthNZCheckListener);
                        mElvisManager.check();
                    } else if (mPassController.isFPWorkingNow()) {
                        mFreePreviewManager.setListener(fpAuthNZCheckListener);
                        mFreePreviewManager.check();
                    } else {
                        mPass.setCheckStatusListener(mPassCheckStatusListener);
                        mPass.checkAuthenticationAndAuthorization();
                    }
                } else {
                    // Off the player page, an active Elvis or free preview session is enough: the
                    // subscriber is built at once without calling any manager.
                    if (mPassController.isElvisWorkingNow() || mPassController.isFPWorkingNow()) {
                        finishWithSuccess(mPassController.prepareTveSubscriber(mIsPlayerPage));
                    } else {
                        mPass.setCheckStatusListener(mPassCheckStatusListener);
                        mPass.checkAuthentication();
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Stops the same operation that start() began, chosen by the same flag.
        if (mIsPlayerPage) {
            mPassController.getMeasurer().stopMeasuringOperation(Measurer.Operation.CHECK_AUTH_Z);
        } else {
            mPassController.getMeasurer().stopMeasuringOperation(Measurer.Operation.CHECK_AUTH_N);
        }

        super.finish();
    }

    /**
     * A billing result always succeeds: code 0 clears the current MVPD and any other code sets it
     * to the D2C MVPD. Either way the token is stored first.
     */
    Billing.ActionListener d2cAuthNZCheckListener = new Billing.ActionListener() {
        @Override
        public void onActionCompleted(int code) {
            mPassController.environment().setToken(mSubscriptionsManager.getToken());
            if (code == 0) {
                mPassController.environment().setCurrentMvpd(null);
            } else {
                mPassController.environment().setCurrentMvpd(Controller.D2C_MVPD);
            }
            finishWithSuccess(mPassController.prepareTveSubscriber(mIsPlayerPage));
        }

        @Override
        public void onError(LoginException e) {
            // Unlike the other error paths, the billing error keeps the original exception as its
            // cause.
            TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                    .setLocalizedMessage(mPassController.getWrongMessage())
                    .setCause(e)
                    .build();
            finishWithError(exception);
        }
    };

    /**
     * Unlike billing, code 0 here means the user is not authorized and fails the task, yet the
     * token is still stored first.
     */
    ElvisManager.IElvisListener elvisAuthNZCheckListener = new ElvisManager.IElvisListener() {
        @Override
        public void onActionCompleted(int code) {
            mPassController.environment().setToken(mElvisManager.getToken());
            if (code == 0) {
                TVEException exception = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, "User is not authorized.")
                        .setLocalizedMessage(mPassController.getNoAuthZMessage())
                        .build();
                finishWithError(exception);
            } else {
                finishWithSuccess(mPassController.prepareTveSubscriber(mIsPlayerPage));
            }
        }

        @Override
        public void onError() {
            TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                    .setLocalizedMessage(mPassController.getWrongMessage())
                    .build();
            finishWithError(exception);
        }
    };

    /**
     * Follows the same rules as the Elvis listener, with the token taken from the free preview
     * manager.
     */
    FreePreviewManager.IFPActionListener fpAuthNZCheckListener = new FreePreviewManager.IFPActionListener() {
        @Override
        public void onActionCompleted(int code) {
            mPassController.environment().setToken(mFreePreviewManager.getToken());
            if (code == 0) {
                TVEException exception = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, "User is not authorized.")
                        .setLocalizedMessage(mPassController.getNoAuthZMessage())
                        .build();
                finishWithError(exception);
            } else {
                finishWithSuccess(mPassController.prepareTveSubscriber(mIsPlayerPage));
            }
        }

        @Override
        public void onError() {
            TVEException exception = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                    .setLocalizedMessage(mPassController.getWrongMessage())
                    .build();
            finishWithError(exception);
        }
    };

    TVEPass.PassCheckStatusListener mPassCheckStatusListener = new TVEPass.PassCheckStatusListener() {
        @Override
        public void onCheckStatusSuccess() {
            finishWithSuccess(mPassController.prepareTveSubscriber(mIsPlayerPage));
        }

        @Override
        public void onCheckStatusError(TVEException error) {
            // The pass's own exception is passed on unchanged.
            finishWithError(error);
        }
    };
}
