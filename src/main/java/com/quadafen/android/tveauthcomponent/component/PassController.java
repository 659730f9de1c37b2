/*
 * Lists the controller operations the flow screens and Navigator call, covering state,
 * preferences, reporting, dialogs, free preview, Elvis, subscription and lifecycle hooks.
 * Navigator reads the pass and environment through it. Navigator also calls resetFlow,
 * loginFlowCancelled, loginFlowFinished and returnToPicker on it as steps are entered, left or
 * abandoned.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.android.iab.Billing;
import com.quadafen.android.tveauthcomponent.component.executor.ITVETaskExecutor;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.pass.hba.Hba;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.ConfigManager;
import com.quadafen.android.tveauthcomponent.utils.DelegateUtils;
import com.quadafen.android.tveauthcomponent.utils.Measurer;
import com.quadafen.android.tveauthcomponent.utils.ProgressDialogUtils;
import com.quadafen.android.tveauthcomponent.utils.ReportingUtils;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;
import com.quadafen.android.tveauthcomponent.utils.SocialMediaUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Controller's logic that used inside of flow.
 *
 * @internal
 */
public interface PassController  {

    void updateMvpdLogos(Controller.UpdateMvpdCallback callback);

    void reportCheckForNewApi();

    /**
     * Navigator checks whether this is a TVEInternationalPass once at construction and uses it to
     * set the selected provider.
     */
    TVEPass getPass();

    TVESubscriber prepareTveSubscriber(boolean emailOpted);

    void startFreePreview(final String mvpdId,
                          final FreePreviewManager.IFPActionListener listener);

    void stopFreePreview(final FreePreviewManager.IFPActionListener listener);

    void startElvis(final String token,
                    final String mvpdId,
                    final ElvisManager.IElvisListener listener);

    ITVETaskExecutor getTVETaskExecutor();

    String getCommonMessage();

    String getNoInternetMessage();

    String getNoAuthZMessage();

    String getWrongMessage();

    void showElvisWarning(final int title, final int message);

    SocialMediator getSocialMediator();

    void backButtonClick();

    void backButtonClick(boolean success);

    void removeSpecialProvider(String... providerIds);

    void sendBroadcast(Intent intent);

    void sendError(TVEException e);

    void loginFlowError(LoginException e);

    void resetInitialization();

    /**
     * Navigator calls this on back from the picker and when the flow is abandoned in onDestroy,
     * each time followed by loginFlowCancelled.
     */
    void resetFlow();

    void showProgress();

    void showProgress(int text);

    void hideProgress();

    ElvisState getElvisState();

    SharedPreferencesUtils getPrefs();

    ElvisManager getElvisManager();

    ReportingUtils getReporter();

    ConfigManager getConfig();

    BackEnd getBackend();

    /**
     * Navigator calls this on back from the picker or the subscription screen, and when the flow
     * is abandoned.
     */
    void loginFlowCancelled();

    FreePreviewManager getFpManager();

    boolean isElvisWorkingNow();

    /**
     * Navigator uses this in onDestroy to decide whether to keep the free preview provider or
     * clear the provider and token.
     */
    boolean isFPWorkingNow();

    ProgressDialogUtils getDialogsHelper();

    DelegateUtils getCallbackHelper();

    Measurer getMeasurer();

    /**
     * Returns the SharedEnvironment whose current provider, token and whitelist Navigator reads
     * and writes.
     */
    SharedEnvironment environment();

    boolean isInitialized();

    WebView getLogoutWebView();

    void setActivity(Activity parentActivity);

    void resetLogoutWebView();

    void showElvisFinishScreen(Fragment fragment);

    Context getContext();

    SocialMediaUtils getSm4Utils();

    /**
     * Navigator calls this whenever it enters a success step: regular, free preview, Elvis or
     * subscription.
     */
    void loginFlowFinished();

    /**
     * Navigator calls this on back from the login page, after clearing the remembered provider.
     */
    void returnToPicker();

    void doInitialCheck();

    /**
     * May return null, so callers must check before waiting on it.
     */
    @Nullable
    CountDownLatch getFirstCheckLatch();

    void init();

    void stopWaitForExecution();

    void waitForExecution(Runnable runnable, long time, TimeUnit timeUnit);

    Activity getActivity();

    boolean isD2CWorkingNow();

    Billing getSubscriptionManager();

    /**
     * May return null; callers must handle its absence.
     */
    @Nullable Hba getElvisHba();
}
