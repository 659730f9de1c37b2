package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.android.iab.BackEndPurchaseValidator;
import com.android.iab.Billing;
import com.android.iab.IabHelper;
import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.component.executor.ITVETaskExecutor;
import com.quadafen.android.tveauthcomponent.component.executor.tasks.ITVETask;
import com.quadafen.android.tveauthcomponent.error.ErrorConstants;
import com.quadafen.android.tveauthcomponent.error.LoginException;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.MvpdSocial;
import com.quadafen.android.tveauthcomponent.model.TVESubscriber;
import com.quadafen.android.tveauthcomponent.model.TVEToken;
import com.quadafen.android.tveauthcomponent.model.db.D2CTokenDAO;
import com.quadafen.android.tveauthcomponent.model.db.DatabaseHelper;
import com.quadafen.android.tveauthcomponent.model.gson.FeaturesListResponse;
import com.quadafen.android.tveauthcomponent.model.gson.MvpdListResponse;
import com.quadafen.android.tveauthcomponent.model.gson.MvpdResponse;
import com.quadafen.android.tveauthcomponent.model.gson.ProviderInfoResponse;
import com.quadafen.android.tveauthcomponent.model.gson.SocialMvpdResponse;
import com.quadafen.android.tveauthcomponent.model.gson.international.IntProvidersListResponse;
import com.quadafen.android.tveauthcomponent.pass.adobe.TVEAdobePass;
import com.quadafen.android.tveauthcomponent.pass.clientless.TVEClientlessPass;
import com.quadafen.android.tveauthcomponent.pass.hba.Hba;
import com.quadafen.android.tveauthcomponent.pass.international.TVEInternationalPass;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.ConfigManager;
import com.quadafen.android.tveauthcomponent.utils.CryptoUtils;
import com.quadafen.android.tveauthcomponent.utils.DelegateUtils;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;
import com.quadafen.android.tveauthcomponent.utils.Measurer;
import com.quadafen.android.tveauthcomponent.utils.ProgressDialogUtils;
import com.quadafen.android.tveauthcomponent.utils.ReportingUtils;
import com.quadafen.android.tveauthcomponent.utils.ShakeListener;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;
import com.quadafen.android.tveauthcomponent.utils.SocialMediaUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Central controller of the TVE component. It loads the featurelist and provider lists, starts the
 * initial free preview, Elvis and status checks, and routes login, logout and status tasks and
 * their results to the host callbacks.
 */
public class Controller implements ApiController {

    /** Stubbed MVPD objects*/
    public final static MvpdExt FREE_PREVIEW_MVPD = new MvpdExt.Builder("FPS", "FPS").isPrimary(false).build();
    /**
     * Sentinel providers. The free preview one is compared by id, and D2C_MVPD by reference.
     */
    public static final MvpdExt SPECIAL_FREE_PREVIEW_MVPD = new MvpdExt.Builder("SFPS", "SFPS").isPrimary(false).build();
    public static final MvpdExt D2C_MVPD = new MvpdExt.Builder("D2C", "D2C").isPrimary(false).build();

    /** Log tag**/
    private static final String LOG_TAG = Controller.class.getSimpleName();

    /** Context instance.*/
    private Context appContext;

    /** Reference to Activity; to keep track on the current activity*/
    private WeakReference<Activity> activityRef = new WeakReference<Activity>(null);

    /** Environment instance.*/
    private SharedEnvironment environment = new SharedEnvironment();

    /**
     * Called once per updateMvpdLogos call, on success and on failure alike.
     */
    public interface UpdateMvpdCallback {
        void onUpdateFinished();
    }

    /** Pass instance. It's responsible for the work with the current pass.*/
    private TVEPass pass;

    /** Data manager for free preview checks.*/
    private FreePreviewManager fpManager;

    /** Data manager for Elvis (special providers) checks.*/
    private ElvisManager elvisManager;

    /** Subscriptions manager, responsible for the D2C billing flow*/
    private Billing subscriptionsManager;

    /** HBA manager*/
    private ElvisHba elvisHba;

    /** Scheduler for executing delayed checks*/
    private ScheduledThreadPoolExecutor executor;

    /** Access Enabler instance.*/
    private AccessEnabler accessEnabler;

    /** Dialogs helper instance. It hides and shows progress dialog.*/
    private final ProgressDialogUtils dialogViewer;

    /** Backend instance. It makes all calls to TVE backend.*/
    private BackEnd backend;

    /** Config manager, which handles all configuration values.*/
    private ConfigManager config;

    /** To handle callbacks to hosting app class.*/
    private DelegateUtils callbackHelper;

    /** Shared Preferences helper */
    private SharedPreferencesUtils prefsHelper;

    /** Reporter instance.*/
    private ReportingUtils report;

    /** Social mediator instance. It takes care about all social interaction in the component.*/
    private SocialMediator socialMediator;

    /** Social media 4 utils*/
    private SocialMediaUtils sm4Utils;

    /** Count down latch, which is released when the initial Elvis and free preview checks are finished.*/
    private CountDownLatch firstCheckLatch;

    /** Executor for asynchronous launch of task as CheckStatus, Login and Logout.*/
    private ITVETaskExecutor mTVETaskExecutor;

    private WebView mLogoutWebView;

    private Handler mLogoutWebViewHandler;

    /** Country code.*/
    private String countryCode;

    /** Performance Measurer*/
    private Measurer mMeasurer;

    /**
     * Localized messages are loaded once in the constructor and reused for every error built
     * later.
     */
    private String messageSmthWentWrong;
    private String messageNotAuthorized;
    private String messageErrorOccurred;
    private String messageNoInternet;

    /**
     * Flag which helps to distinguish initial whitelist request from reload operation
     */
    private boolean isWhitelistReload;

    /**
     * Set to false when init() operation is started
     * Set to true when the initial check is completed
     */
    private volatile boolean isInitialized = false;

    /**
     * Response callback (listener) for basic whitelist call.
     */
    BackEnd.TveResponseCallback<MvpdListResponse> whitelistCallback = new BackEnd.TveResponseCallback<MvpdListResponse>() {
        @Override
        public void onSuccess(MvpdListResponse response) {
            // All three lists must be non-empty to continue. Otherwise the response is routed to
            // onError, which reports INITIALIZATION_ERROR and resets initialization.
            List<MvpdExt> whiteList = response.getFullList();
            List<MvpdExt> pickerList = response.getPickerList();
            List<MvpdExt> secondaryList = response.getExtendedList();

            //Illogical case but to be safe:
            if (whiteList.size() > 0 && pickerList.size() > 0 && secondaryList.size()>0) {
                getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);

                environment.setWhitelist(whiteList);
                environment.setPickerList(pickerList);
                environment.setSecondaryList(secondaryList);

                // Special providers must be collected before finishInit, which decides from that
                // list whether to create the Elvis manager.
                fillSpecialProvidersList(whiteList);
                finishInit();
            } else {
                Log.i(LOG_TAG, "Update of whitelist and pickerlist was unsuccessful");
                onError(new VolleyError("Provider list(s) empty."));
            }
        }

        @Override
        public void onError(VolleyError error) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
            TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                    "Problem while downloading whitelist.")
                    .setLocalizedMessage(messageErrorOccurred)
                    .build();
            sendError(e);
            Log.e(LOG_TAG, "Failed to download whitelist.");
            resetInitialization();
        }
    };

    /**
     * Response callback (listener) for simplified International provider list call.
     */
    BackEnd.TveResponseCallback<IntProvidersListResponse> intWhitelistCallback= new BackEnd.TveResponseCallback<IntProvidersListResponse>() {
        @Override
        public void onSuccess(IntProvidersListResponse response) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
            // A null response is treated as an initialization failure, the same as a network
            // error.
            if (response == null) {
                TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                        "TVE component not initialized.")
                        .setLocalizedMessage(getCommonMessage())
                        .build();
                sendError(e);
                resetInitialization();
            } else if ("success".equalsIgnoreCase(response.getStatus()) && response.getProvidersList() != null && response.getProvidersList().size()>0) {
                    // A response is accepted only with status "success" and a non-empty provider
                    // list. This path fills no special providers.
                    List<MvpdExt> whiteList = response.getFullList();
                    List<MvpdExt> pickerList = response.getPickerList();
                    List<MvpdExt> secondaryList = response.getExtendedList();
                    environment.setWhitelist(whiteList);
                    environment.setPickerList(pickerList);
                    environment.setSecondaryList(secondaryList);

                    //In some cases picker list is not big enough - so we add elements form extended list
                    if (environment.getPickerList().size() < 12) {
                        // A picker list shorter than 12 is passed with the secondary list to
                        // CommonUtils for filling.
                        List<MvpdExt> newList = CommonUtils.fillFromSecondaryList(environment.getPickerList(), environment.getSecondaryList());
                        environment.setPickerList(newList);
                    }
                    // Whitelist has definitely been downloaded so we can initialize pass:
                    if (pass.initPass()) {
                        pass.finishInitialisation(false);
                    }
            } else {
                TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                        ErrorConstants.getUserReadableMessage(response.getError(), "Problem while downloading whitelist."))
                        .setLocalizedMessage(getCommonMessage())
                        .build();
                sendError(e);
                Log.e(LOG_TAG, "getProvidersList request returned with status 'failed'");
                resetInitialization();
            }
        }

        @Override
        public void onError(VolleyError error) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
            TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR, "TVE component not initialized.")
                    .setLocalizedMessage(getCommonMessage())
                    .build();
            sendError(e);
            resetInitialization();
        }
    };

    /**
     * Unlike whitelistCallback, this path fills the special list but never calls finishInit. No
     * free preview or Elvis managers are created, and the pass is initialised directly.
     */
    BackEnd.TveResponseCallback<MvpdListResponse> clientlessWhitelistCallback  = new BackEnd.TveResponseCallback<MvpdListResponse>() {
        @Override
        public void onSuccess(MvpdListResponse response) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
            List<MvpdExt> whiteList = response.getFullList();
            List<MvpdExt> pickerList = response.getPickerList();
            List<MvpdExt> secondaryList = response.getExtendedList();

            //Illogical case but to be safe:
            if (whiteList.size() > 0 && pickerList.size() > 0 && secondaryList.size() > 0) {
                environment.setWhitelist(whiteList);
                environment.setPickerList(pickerList);
                environment.setSecondaryList(secondaryList);
                fillSpecialProvidersList(whiteList);
                if (pass.initPass()) {
                    pass.finishInitialisation(false);
                }
            } else {
                Log.i(LOG_TAG, "Update of whitelist and pickerlist was unsuccessful");
                onError(new VolleyError("Provider list(s) empty."));
            }
        }

        @Override
        public void onError(VolleyError error) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
            TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                    "Problem while downloading whitelist.")
                    .setLocalizedMessage(messageErrorOccurred)
                    .build();
            sendError(e);
            Log.e(LOG_TAG, "Failed to download whitelist." + error);
            resetInitialization();
        }
    };

    /**
     * Response callback (listener) for featurelist call.
     * Depending on current launch mode (TVE-only, D2C-only etc) causes corresponding operations
     */
    BackEnd.TveResponseCallback<FeaturesListResponse> featurelistCallback= new BackEnd.TveResponseCallback<FeaturesListResponse>() {
        @Override
        public void onSuccess(FeaturesListResponse response) {
            // The duration is truncated to int. Zero or less disables free preview, so finishInit
            // creates no FreePreviewManager.
            int freeTime = (int) response.getFreePreviewDuration();
            environment.setIsFPAvailable(freeTime > 0);
            environment.setIsSM4SendingAvailable(response.isSm4Available());
            environment.setFpDuration(freeTime);
            environment.setNetworkProviderId(response.getNetworkProviderId());
            environment.setSubscriptionID(response.getSubscriptionID());
            environment.setReceiptValidationHost(response.getReceiptValidationHost());
            // Mode selects the next step. D2C_ONLY builds the billing manager and runs the initial
            // check without any whitelist. TVE_ONLY downloads the whitelist. Any other mode starts
            // nothing further here.
            switch (config.getMode()) {
                case D2C_ONLY:
                    // Both the subscription ID and the receipt validation host are required. If
                    // either is empty, the request is reported through onError as an
                    // initialization failure.
                    if (TextUtils.isEmpty(environment.getSubscriptionID()) || TextUtils.isEmpty(environment.getReceiptValidationHost())) {
                        onError(new VolleyError("Empty parameters for D2C feature"));
                    } else {
                        DatabaseHelper databaseHelper = new DatabaseHelper(appContext);
                        CryptoUtils cryptoUtils = new CryptoUtils(appContext, getCallbackHelper());
                        D2CTokenDAO tokenDAO = new D2CTokenDAO(databaseHelper, countryCode);
                        BackEndPurchaseValidator validator = new BackEndPurchaseValidator(environment.getReceiptValidationHost(), backend);
                        subscriptionsManager = new SubscriptionsManager(
                                Controller.this,
                                new IabHelper(appContext, config.getBase64PublicKey()),
                                validator,
                                tokenDAO,
                                cryptoUtils,
                                environment.getSubscriptionID()
                        );
                        // The subscription manager has to be in place before this call, because
                        // the check task is built from subscriptionsManager.
                        doInitialCheck();
                    }
                    break;
                case TVE_ONLY:
                    downloadWhitelist();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onError(VolleyError error) {

            TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                    "Problem while downloading featurelist.")
                    .setLocalizedMessage(messageErrorOccurred)
                    .build();
            sendError(e);
            Log.e(LOG_TAG, "Failed to download featureList.");
            resetInitialization();
        }
    };

    TVEException downloadError;

    TVEException noAuthZError;

    /**
     * Response callback (listener) for social providers loading.
     * */
    BackEnd.TveArrayResponseCallback socialListener = new BackEnd.TveArrayResponseCallback<SocialMvpdResponse>() {

        @Override
        public void onSuccess(List<SocialMvpdResponse> responses) {
            // Social providers are appended to the full provider list, and nothing is removed
            // first.
            for (SocialMvpdResponse response : responses) {
                environment.getAllProviders().add(new MvpdSocial(response));
            }
            // The flag is cleared on both outcomes so that a later call can download again.
            isFullListDownloadingNow = false;
        }

        @Override
        public void onError(VolleyError error) {
            isFullListDownloadingNow = false;
            // After a failed social download the managers are dropped. isFPWorkingNow then returns
            // false, getElvisState returns null, and finishInit does not rebuild them.
            fpManager = null;
            elvisManager = null;
            sendError(downloadError);
        }
    };

    /** Flag which helps to distinguish whether we currently download social providers or not.*/
    private boolean isFullListDownloadingNow = false;

    /**
     * Listener for HBA Check.
     * Completes the initialization if the initial check is not completed yet.
     * */
    ElvisManager.IElvisListener elvisHbaCheckListener = new ElvisManager.IElvisListener() {
        @Override
        public void onActionCompleted(int status) {
            // Only the first completion finishes initialization. Later HBA results leave the
            // initialized state and the executor alone. Status 1 also shows the HBA signed-in
            // message before the subscriber is built.
            if (!environment.isInitialCheckCompleted()) {
                if (status == 1) {
                    String hbaMessage = appContext.getString(R.string.tve_message_hba_signed_in);
                    TVEMessage m = new TVEMessage(hbaMessage);
                    callbackHelper.sndDisplayMessage(m);
                }
                environment.setInitialCheckCompleted();
                environment.setToken(elvisManager.getToken());
                isInitialized = true;
                callbackHelper.sndInitializationCompleted(prepareTveSubscriber());
                getTVETaskExecutor().startExecutor();
            }
        }

        @Override
        public void onError() {
            // An HBA error still finishes initialization, so the host always gets
            // sndInitializationCompleted once. The subscriber is then built without taking a token
            // from elvisManager.
            if (!environment.isInitialCheckCompleted()) {
                environment.setInitialCheckCompleted();
                isInitialized = true;
                callbackHelper.sndInitializationCompleted(prepareTveSubscriber());
                getTVETaskExecutor().startExecutor();
            }
        }
    };

    /**
     * Listener for first elvis check that occurs during Controller initialisation.
     * */
    ElvisManager.IElvisListener elvisInitialCheckListener = new ElvisManager.IElvisListener() {
        @Override
        public void onActionCompleted(int status) {
            // The measurement is stopped on both outcomes, and the latch is counted down on both,
            // so a failed check cannot block waiters.
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_ELVIS);
            // Notify that user can launch elvis checkstatus.
            firstCheckLatch.countDown();
        }

        @Override
        public void onError() {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_ELVIS);
            // Notify that user can launch elvis checkstatus (though elvis won't be used there).
            firstCheckLatch.countDown();
            // Since elvis check failed we have to remove special providers from lists
            removeAllSpecialProviders();
        }
    };

    /**
     * Listener for first check that occurs during Controller initialisation.
     * */
    ITVETask.ITVETaskResultListener<TVESubscriber> mInitialCheckStatusTaskListener = new ITVETask.ITVETaskResultListener<TVESubscriber>() {
        @Override
        public void onSuccess(TVESubscriber result) {
            // Success and error both mark the component initialized and start the task executor.
            // Only the subscriber passed to the host differs: on error it is rebuilt from the
            // environment.
            environment.setInitialCheckCompleted();
            isInitialized = true;
            callbackHelper.sndInitializationCompleted(result);
            getTVETaskExecutor().startExecutor();
        }

        @Override
        public void onError(TVEException e) {
            environment.setInitialCheckCompleted();
            isInitialized = true;
            callbackHelper.sndInitializationCompleted(prepareTveSubscriber());
            getTVETaskExecutor().startExecutor();
        }
    };

    /**
     * Listener for first free preview check that occurs during Controller initialisation.
     **/
    FreePreviewManager.IFPActionListener fpInitialCheckListener = new FreePreviewManager.IFPActionListener() {
        @Override
        public void onActionCompleted(int status) {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_FP);
            // Notify that user can launch elvis or free preview CheckStatus.
            firstCheckLatch.countDown();
        }

        @Override
        public void onError() {
            getMeasurer().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_FP);
            // Notify that user can launch elvis or free preview CheckStatus.
            firstCheckLatch.countDown();
        }
    };

    /**
     *  Listener for results of the login task.
     * */
    private ITVETask.ITVETaskResultListener<TVESubscriber> mLoginTaskListener = new ITVETask.ITVETaskResultListener<TVESubscriber>() {
        @Override
        public void onSuccess(TVESubscriber subscriber) {
            callbackHelper.sndLoginCompleted(subscriber);
        }

        @Override
        public void onError(TVEException e) {
            callbackHelper.sndErrorHappened(e);
        }
    };

    /**
     *  Listener for results of the logout task.
     * */
    private ITVETask.ITVETaskResultListener<Void> mLogoutTaskListener = new ITVETask.ITVETaskResultListener<Void>() {
        @Override
        public void onSuccess(Void subscriber) {
            // The flow is reset before the host hears that logout completed.
            resetFlow();
            callbackHelper.sndLogoutCompleted();
        }

        @Override
        public void onError(TVEException e) {
            callbackHelper.sndErrorHappened(e);
        }
    };

    /**
     *  Listener for results of the authorization check task.
     * */
    private ITVETask.ITVETaskResultListener<TVESubscriber> mCheckAuthorizationTaskListener = new ITVETask.ITVETaskResultListener<TVESubscriber>() {
        @Override
        public void onSuccess(TVESubscriber result) {
            reportCheckForNewApi();
            callbackHelper.sndCheckStatusCompleted(result);
        }

        @Override
        public void onError(TVEException e) {
            // Only success and not-authorized results are reported, and other errors go to the
            // host unreported.
            if (e.getCode() == TVEException.Code.USER_NOT_AUTHORIZED_ERROR) {
                reportCheckForNewApi();
            }

            //Ping callback, which errors that user is not authorized or just some other callback if user is authenticated.
            callbackHelper.sndErrorHappened(e);
        }
    };

    /**
     *  Listener for results of the authentication check task.
     * */
    private ITVETask.ITVETaskResultListener<TVESubscriber> mCheckAuthenticationTaskListener = new ITVETask.ITVETaskResultListener<TVESubscriber>() {
        @Override
        public void onSuccess(TVESubscriber result) {
            callbackHelper.sndCheckStatusCompleted(result);
        }

        @Override
        public void onError(TVEException e) {
            //Ping callback, which errors that user is not authorized or just some other callback if user is authenticated.
            callbackHelper.sndErrorHappened(e);
        }
    };

    /**
     * Constructs Controller instance.
     * @param context Application context.
     * @param pass Pass instance.
     * @param accessEnabler Access Enabler instance for Adobe Pass.
     * @param dialogViewer Dialog helper instance.
     * @param backend Backend instance.
     * @param config ConfigManager instance.
     * @param callbackHelper Instance of callbacks facility.
     * @param prefsHelper Shared preferences abstraction class.
     * @param report Reporting instance.
     * @param socialMediator Social mediator instance.
     * @param mMeasurer Measurer instance
     * @param mTVETaskExecutor Task Executor
     * @param countryCode Country code
     */
    Controller(Context context, TVEPass pass, AccessEnabler accessEnabler, ProgressDialogUtils dialogViewer,
               BackEnd backend, ConfigManager config, DelegateUtils callbackHelper, SharedPreferencesUtils prefsHelper,
               ReportingUtils report, SocialMediator socialMediator, Measurer mMeasurer, ITVETaskExecutor mTVETaskExecutor, String countryCode) {

        // The application context is kept so that the controller never holds an activity. The
        // current activity is tracked separately through a weak reference.
        appContext = context.getApplicationContext();
        this.pass = pass;
        this.accessEnabler = accessEnabler;
        this.dialogViewer = dialogViewer;
        this.backend = backend;
        this.config = config;
        this.callbackHelper = callbackHelper;
        this.prefsHelper = prefsHelper;
        this.report = report;
        this.socialMediator = socialMediator;
        this.mTVETaskExecutor = mTVETaskExecutor;

        messageSmthWentWrong = appContext.getString(R.string.tve_error_something_wrong_with_login_process);
        messageNotAuthorized = appContext.getString(R.string.tve_error_not_authorized);
        messageErrorOccurred = appContext.getString(R.string.tve_error_occurred);
        messageNoInternet = appContext.getString(R.string.tve_error_no_internet);

        // Built after the localized messages are loaded
        downloadError = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                .setLocalizedMessage(messageSmthWentWrong)
                .build();
        noAuthZError = new TVEException.Builder(TVEException.Code.USER_NOT_AUTHORIZED_ERROR, "User is not authorized.")
                .setLocalizedMessage(messageNotAuthorized)
                .build();

        // The country code is used later as the key for the D2C token store.
        this.countryCode = countryCode;
        this.mMeasurer = mMeasurer;
    }

    /**
     * Is TVE Component already initialized.
     * @return boolean flag
     */
    @Override
    public boolean isInitialized() {
        // The field is volatile, so a read on another thread sees the latest write from init or
        // the listeners.
        return isInitialized;
    }

    @Override
    public void init() {
        // The flag drops to false at the start of every init and is set back to true only by the
        // initial-check and HBA listeners.
        isInitialized = false;
        if (areResourcesValid()) {
            getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_TEXTS);
            backend.getIsisTextsResponse(IsisCopiesManager.INSTANCE.getDownloadListener());
            // The controller is attached to the pass before any list download, because the
            // whitelist callbacks go on to initialise the pass.
            pass.setPassController(this);
            downloadLists();
        }
    }

    void downloadLists() {
        // The clientless pass skips the featurelist and goes straight to the whitelist. The other
        // passes fetch the featurelist first, and its mode switch decides what follows.
        if (pass instanceof TVEClientlessPass ) {
            downloadWhitelist();
        } else {
            downloadFeaturelist();
        }
    }

    /**
     * Downloads list of providers.
     * The exact request depends on the pass type.
     */
    void downloadWhitelist() {
        getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_WHITELIST);
        // The pass type selects both the endpoint and the callback. For any other pass type no
        // request is made, and the whitelist measurement started above is never stopped.
        if (pass instanceof TVEAdobePass) {
            backend.getWhitelistResponse(whitelistCallback);
        } else if (pass instanceof TVEInternationalPass) {
            //Get international whitelist based on current subscription instead of /whitelist endpoint
            backend.getIntWhitelistResponse(intWhitelistCallback);
        } else if (pass instanceof TVEClientlessPass) {
            backend.getWhitelistResponse(clientlessWhitelistCallback);
        }
    }

    /**
     * Downloads featurelist
     */
    void downloadFeaturelist() {
        backend.getFeaturelistResponse(featurelistCallback);
    }

    /**
     * Finalizes components initialization.
     */
    void finishInit() {
        // Inits Free Preview Checker.
        int firstCheckNum = 0;

        if (environment.isFPAvailable()) {
            // The initial listener is set here and later replaced by startFreePreview and
            // stopFreePreview.
            fpManager = new FreePreviewManager(this);
            // We listen here just for first check.
            fpManager.setListener(fpInitialCheckListener);
            firstCheckNum++;
        }
        // Check elvis manager - no need to init it in case no elvis provider is present.
        if (environment.getSpecialProvidersList().size() > 0) {
            // The Elvis manager and the HBA manager are created only when special providers exist.
            // Otherwise elvisManager stays null, and getElvisState and isElvisWorkingNow reflect
            // that.
            firstCheckNum++;
            // Init elvis checker, which will check for changed availability of the restricted resource.
            elvisManager = new ElvisManager(this, prefsHelper);
            // Init HBA Manager.
            elvisHba = new ElvisHba(environment, prefsHelper, elvisManager, elvisHbaCheckListener);
            elvisManager.setListener(elvisInitialCheckListener);
        }

        if (firstCheckNum > 0) {
            // The latch count equals the number of initial checks started here, and each initial
            // listener counts it down once on success or error. With free preview on and at least
            // one special provider the count is 2; with only one of them it is 1. When neither
            // applies, no latch is created and the field keeps its previous value, which is null
            // before the first such init.
            firstCheckLatch = new CountDownLatch(firstCheckNum);
            if (elvisManager != null) {
                getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_ELVIS);
                elvisManager.check();
            }
            if (fpManager != null) {
                getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_FP);
                fpManager.check();
            }
            // We will try to download social providers only if at least one initial check will be made.
            downloadSocialMvpdList();
        }

        // On a reload started by removeSpecialProvider, the pass setup below is skipped so that
        // setAccessEnabler and initPass are not repeated. The flag is cleared here so the next
        // whitelist download is treated as an initial one.
        if (isWhitelistReload) {
            isWhitelistReload = false;
        } else {
            if (pass instanceof TVEAdobePass) {
                TVEAdobePass adobePass = (TVEAdobePass) pass;
                adobePass.setAccessEnabler(accessEnabler);
                adobePass.setIsElvisFeatureActive(environment.getSpecialProvidersList().size() > 0);
            }
            // Whitelist has definitely been downloaded so we can initialize pass:
            if (pass.initPass()) {
                pass.finishInitialisation(false);
            }
        }
    }

    /**
     * Downloads list of social providers.
     * */
    void downloadSocialMvpdList() {
        // Download all available social providers.
        if (!isFullListDownloadingNow) {
            // The flag blocks a second request while one is in flight, and is cleared by
            // socialListener.
            isFullListDownloadingNow = true;
            backend.getSocialProvidersResponse(socialListener);
        }
    }

    /**
     * Saves current activity reference.
     * @param activity Activity instance.
     */
    @Override
    public void setActivity(Activity activity) {

        // A null activity is ignored, so passing null never clears the stored reference.
        if (activity != null) {
            // During a login flow the activity is accepted only when the auth fragment tag is
            // found in either the framework or the support fragment manager. Otherwise the earlier
            // reference is kept.
            if (pass.isLoginFlow()) {
                boolean isFragment = false;

                if (activity.getFragmentManager().findFragmentByTag("com.quadafen.android.TVE_AUTH_FRAGMENT") != null) {
                    isFragment = true;
                }

                if (!(activity instanceof FragmentActivity) ||
                        ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("com.quadafen.android.TVE_AUTH_FRAGMENT") == null) {
                    if (!isFragment) {
                        //We are in login flow, but no fragment with the auth fragment tag is present. Should not be able to set until there is one.
                        return;
                    }
                }
            }
            // The activity is held weakly, so getActivity may return null once it has been
            // collected.
            activityRef = new WeakReference<>(activity);
            if (!config.isProduction()) {
                ShakeListener.setParentActivity(activity, config.isProduction());
            }
        }
    }

    /**
     * Retrieves current activity reference.
     * @return Activity instance.
     */
    @Override
    public Activity getActivity() {
        return activityRef.get();
    }

    @Override
    public void doInitialCheck() {
        getMeasurer().startMeasuringOperation(Measurer.Operation.INITIALIZATION_INIT_CHECK);
        // This task is started directly rather than through mTVETaskExecutor, because that
        // executor is only started by the initial-check listeners once this check has finished.
        CheckStatusTask task = new CheckStatusTask(this, elvisManager, fpManager, subscriptionsManager, true);
        task.addResultListener(mInitialCheckStatusTaskListener);
        task.start();
    }

    /**
     * Checks user status.
     * @param isCheckAuthorization flag which determines type of status check (authorization or not).
     */
    @Override
    public void checkStatus(final boolean isCheckAuthorization) {
        if (isCheckAuthorization) {
            checkStatus(true, mCheckAuthorizationTaskListener);
        } else {
            checkStatus(false, mCheckAuthenticationTaskListener);
        }
    }

    /**
     * Checks user status.
     * @param tveMediaTokenCallback callback to receive results.
     */
    @Override
    public void getMediaToken(final TVEMediaTokenCallback tveMediaTokenCallback) {
        checkStatus(true, new ITVETask.ITVETaskResultListener<TVESubscriber>() {
            @Override
            public void onSuccess(TVESubscriber result) {
                reportCheckForNewApi();
                TVEToken token = new TVEToken.Builder().setToken(result.getToken()).build();
                callbackHelper.sndTokenObtained(token, tveMediaTokenCallback);
            }

            @Override
            public void onError(TVEException e) {
                if (e.getCode() == TVEException.Code.USER_NOT_AUTHORIZED_ERROR) {
                    reportCheckForNewApi();
                }
                //Ping callback, which errors that user is not authorized or just some other callback if user is authenticated.
                callbackHelper.sndErrorHappened(e, tveMediaTokenCallback);
            }
        });
    }

    /**
     * Checks user status.
     * @param isCheckAuthorization flag which determines type of status check (authorization or not).
     * @param listener to receive results.
     */
    void checkStatus(boolean isCheckAuthorization, ITVETask.ITVETaskResultListener<TVESubscriber> listener) {
        Log.d(LOG_TAG, "Ready to execute CheckStatus " + isCheckAuthorization);
        CheckStatusTask task;
        if (isCheckAuthorization) {
            task = new CheckAuthorizationTask(this, elvisManager, fpManager, subscriptionsManager);
        } else {
            task = new CheckAuthenticationTask(this, elvisManager, fpManager, subscriptionsManager);
        }

        task.addResultListener(listener);
        // Unlike doInitialCheck, these tasks are queued on the task executor.
        mTVETaskExecutor.execute(task);
    }

    /**
     * Launches login flow.
     */
    @Override
    public void login() {
        LoginTask loginTask = new LoginTask(this, getPass());

        loginTask.addResultListener(mLoginTaskListener);
        mTVETaskExecutor.execute(loginTask);
    }

    /**
     * Launches logout flow.
     */
    @Override
    public void logout() {
        LogoutTask task = new LogoutTask(this, elvisManager);

        task.addResultListener(mLogoutTaskListener);
        mTVETaskExecutor.execute(task);
    }

    @Override
    public WebView getLogoutWebView() {
        // Any previous logout WebView is torn down first, so at most one exists at a time.
        if (mLogoutWebView != null) {
            resetLogoutWebView();
        }

        // new Handler() binds to the calling thread's Looper. This method must therefore be called
        // on a thread that has one, and resetLogoutWebView later tears the view down on that same
        // thread.
        mLogoutWebViewHandler = new Handler();
        mLogoutWebView = new WebView(appContext);
        mLogoutWebView.setVisibility(View.INVISIBLE);

        WebSettings webSettings = mLogoutWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        return mLogoutWebView;
    }

    @Override
    public void resetLogoutWebView() {
        final WebView webView = mLogoutWebView;
        final Handler handler = mLogoutWebViewHandler;

        // The fields are cleared first, so a repeated reset, or one before any WebView was
        // created, does nothing. Teardown of the old WebView is posted to the handler taken from
        // the thread that created it.
        mLogoutWebViewHandler = null;
        mLogoutWebView = null;

        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    webView.setWebViewClient(null);
                    webView.stopLoading();
                    webView.destroy();
                }
            });
        }
    }

    /**
     * Retrieves count down latch for the initial checks.
     * @return latch instance.
     */
    @Override
    public CountDownLatch getFirstCheckLatch() {
        // This may be null when no initial free preview or Elvis check was started.
        return firstCheckLatch;
    }

    /**
     * Retrieves Application context.
     * @return context instance.
     */
    @Override
    public Context getContext() {
        return appContext;
    }

    /**
     * Retrieves Pass instance.
     * @return Pass instance.
     */
    @Override
    public TVEPass getPass() {
        return pass;
    }

    /**
     * Retrieves Backend instance.
     * @return Backend instance.
     */
    @Override
    public BackEnd getBackend() {
        return backend;
    }

    /**
     * Retrieves instance of callbacks helper.
     * @return helper instance.
     */
    @Override
    public DelegateUtils getCallbackHelper() {
        return callbackHelper;
    }

    /**
     * Retrieves reporter instance.
     * @return reporter instance.
     */
    @Override
    public ReportingUtils getReporter() {
        return report;
    }

    /**
     * Retrieves config instance.
     * @return config instance.
     */
    @Override
    public ConfigManager getConfig() {
        return config;
    }

    /**
     * Retrieves Free Preview Manager instance.
     * @return fp manager instance.
     */
    @Override
    public FreePreviewManager getFpManager() {
        return fpManager;
    }

    /**
     * Retrieves Elvis Manager instance.
     * @return elvis manager instance.
     */
    @Override
    public ElvisManager getElvisManager() {
        return elvisManager;
    }

    /**
     * Retrieves subscription manager instance
     * @return subscriptionManager instance.
     */
    @Override
    public Billing getSubscriptionManager() {
        return subscriptionsManager;
    }

    /**
     * Retrieves Prefs helper instance.
     * @return prefs helper instance.
     */
    @Override
    public SharedPreferencesUtils getPrefs() {
        return prefsHelper;
    }

    /**
     * Retrieves instance of Dialogs Helper.
     * @return dialogs helper instance.
     */
    @Override
    public ProgressDialogUtils getDialogsHelper() {
        return dialogViewer;
    }

    /**
     * Retrieves Environment instance.
     * @return environment object.
     */
    @Override
    public SharedEnvironment environment() {
        return environment;
    }

    /**
     * Retrieves instance of Elvis HBA manager.
     * @return HBA Manager instance.
     */
    @Override
    public Hba getElvisHba() {
        return elvisHba;
    }

    /**
     * Getting social media utilities instance
     * @return Social media utils instance.
     */
    @Override
    public SocialMediaUtils getSm4Utils() {
        // Created once, on first use, from the config values read at that time.
        if (sm4Utils == null) {
            sm4Utils = new SocialMediaUtils(config.getSm4ucid(), config.getBrand(), backend);
        }
        return sm4Utils;
    }

    /**
     * Returns instance to TVETaskExecutor interface
     * @return instance of ITVETaskExecutor interface
     */
    @Override
    public ITVETaskExecutor getTVETaskExecutor() {
        return mTVETaskExecutor;
    }

    /**
     * Sends provided TVEException error & error message to the callback.
     * @param e TVEException exception.
     */
    @Override
    public void sendError(TVEException e) {
        callbackHelper.sndErrorHappened(e);
    }

    @Override
    public void showProgress(int msgId) {
        dialogViewer.showProgressDialog(msgId);
    }

    @Override
    public void showProgress() {
        dialogViewer.showProgressDialog();
    }
    /**
     * Hides opened progress dialog.
     */
    @Override
    public void hideProgress() {
        dialogViewer.hideProgressDialog();
    }

    /**
     * Allows to schedule action to the future.
     * @param action Action to be executed.
     * @param duration Duration before the moment when action will be invoked.
     * @param timeUnit Time units of duration.
     */
    @Override
    public void waitForExecution(Runnable action, long duration, TimeUnit timeUnit) {
        if (executor == null) {
            // A single-thread scheduler is created lazily. After stopWaitForExecution it is shut
            // down and cleared, and the next call creates a fresh one.
            executor = new ScheduledThreadPoolExecutor(1);
        }

        executor.schedule(action, duration, timeUnit);
    }

    /**
     * Stops all scheduled actions.
     */
    @Override
    public void stopWaitForExecution() {
        if (executor != null) {
            // shutdownNow drops actions still waiting and interrupts one that is running.
            // Scheduled actions are not resumed later.
            executor.shutdownNow();
            executor = null;
        }
    }

    /**
     * Retrieves elvis state from ElvisManager instance.
     * @return ElvisState instance.
     */
    @Override
    public ElvisState getElvisState() {
        // Null whenever no Elvis manager exists.
        return elvisManager != null ? elvisManager.getState() : null;
    }

    /**
     * Starts logic which performs elvis login and token retrieving operation.
     * @param mvpdId Provider ID.
     * @param loginMethod String description of login method.
     * @param listener Listener for operation (when it finishes).
     */
    @Override
    public void startElvis(String mvpdId, final String loginMethod, final ElvisManager.IElvisListener listener) {
        // This replaces elvisManager's listener, so elvisInitialCheckListener gets no further
        // callbacks. Precondition: elvisManager exists, which is the case only when finishInit
        // found at least one special provider.
        elvisManager.setListener(new ElvisManager.IElvisListener() {
            @Override
            public void onActionCompleted(int status) {
                hideProgress();
                report.elvisLoginCompleted(loginMethod);
                // On success the current provider becomes the SPECIAL_FREE_PREVIEW_MVPD sentinel,
                // and the token comes from elvisManager.
                environment.setCurrentMvpd(SPECIAL_FREE_PREVIEW_MVPD);
                environment.setToken(elvisManager.getToken());
                if (listener != null) {
                    listener.onActionCompleted(status);
                }
            }

            @Override
            public void onError() {
                TVEException e = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                        .setLocalizedMessage(messageSmthWentWrong)
                        .build();
                LoginException le = new LoginException(LoginException.ErrorCode.SERVER_IS_NOT_AVAILABLE, e);
                loginFlowError(le);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        elvisManager.start(mvpdId);
        showProgress(R.string.tve_sign_in_text);
    }

    private AlertDialog alertDialog;

    /**
     * Shows one of two Elvis termination screens if needed.
     * @param fragment Opened TVE Fragment instance.
     */
    @Override
    public void showElvisFinishScreen(Fragment fragment) {
        if (elvisManager != null && (elvisManager.getState() == ElvisState.EXPIRED || elvisManager.getState() == ElvisState.TERMINATED)) {
            boolean isTerminated = prefsHelper.readBoolean("IS_ELVIS_TERMINATED", false);
            boolean isTerminatedShowed = prefsHelper.readBoolean("IS_TERMINATED_SCREEN_SHOWED", false);
            boolean isEndedShowed = prefsHelper.readBoolean("IS_ENDED_SCREEN_SHOWED", false);
            // Returns unless one of two screens is still pending. Either the run was terminated, a
            // termination screen exists, and it has not been shown; or the run was not terminated,
            // an end screen exists, and it has not been shown.
            if (!(elvisManager.isTermScreenAvailable() && isTerminated && !isTerminatedShowed)
                    && !(elvisManager.isEndScreenAvailable() && !isTerminated && !isEndedShowed)) {
                return;
            }

            if (elvisManager.areScreensStillActual()) {
                String providerId = elvisManager.getCurrentProviderId();
                MvpdExt provider = CommonUtils.findProviderById(providerId, environment.getWhitelist());
                // If the provider is not in the whitelist, its id is shown as the name.
                String providerName = (provider == null) ? providerId : provider.getDisplayName();
                // Precondition: the given fragment's parent is a TVEAuthFlowFragment. Any other
                // parent fails the cast.
                TVEAuthFlowFragment tveFragment = (TVEAuthFlowFragment) fragment.getParentFragment();
                if (isTerminated) {
                    tveFragment.showElvisForcedTermination(providerId, providerName);
                } else {
                    tveFragment.showElvisTermination(providerId, providerName);
                }
            }
        }
    }

    /**
     * Shows dialog to warn user about the days left of the special free preview.
     * @param days Amount of days left.
     * @param initialDays Warn observing days amount.
     */
    @Override
    public void showElvisWarning(int days, int initialDays) {
        if (days <= initialDays) {
            Activity parentActivity = getActivity();
            if (parentActivity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            // Picks the day count to show. If days equals initialDays, initialDays is shown.
            // Otherwise 0 is shown as 1 and any other value as itself. For example, initialDays 3
            // with days 2 shows 2, and with days 0 shows 1. Calls with days above initialDays show
            // nothing.
            int displayedDays = initialDays;
            //Since it is possible that we would retry the operation - we have to show the correct days even in such cases.
            if (initialDays != days) {
                if (days == 0) {
                    displayedDays = days + 1;
                } else {
                    displayedDays = days;
                }
            }

            String template = IsisCopiesManager.INSTANCE.getsfpsAdvancedwarningBody();
            String message;
            // Singular form. With 1 day, every "days" in the formatted text becomes "day".
            if (displayedDays == 1) {
                String daysOccurrence = "day";
                message = String.format(template, displayedDays).replace("days", daysOccurrence);
            } else {
                message = String.format(template, displayedDays);
            }
            // Brand "nick", compared ignoring case, uses the custom layout. Every other brand uses
            // the builder's message and OK button.
            if(config.getBrand().equalsIgnoreCase("nick")) {
                View dialogView = LayoutInflater.from(parentActivity).inflate(R.layout.tve_elvis_alert_dialog, (ViewGroup) null);
                builder.setView(dialogView);
                TextView alertText = (TextView) dialogView.findViewById(R.id.alert_text);
                //Prepare message
                alertText.setText(message);
                dialogView.findViewById(R.id.alert_ok_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            } else {
                builder.setMessage(message);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                    }
                });
            }
            // The field is assigned here, before either OK handler can run, and those handlers
            // dismiss this dialog.
            alertDialog = builder.show();

            //Center the message text for other brands:
            if (!config.isNick()) {
                // Centering targets the default message view, which exists only when the builder's
                // own message layout is used.
                TextView tv = ((TextView)alertDialog.findViewById(android.R.id.message));
                tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            }
            alertDialog.show();
            // The flag is written only after a dialog has actually been shown. With no activity it
            // stays as it was.
            prefsHelper.writeBoolean("IS_ELVIS_WARNING_SHOWED", true);
       }
    }

    /**
     * Starts Free Preview session.
     * @param loginMethod Method of login to be sent to report.
     * @param listener Listener for FP login.
     */
    @Override
    public void startFreePreview(final String loginMethod, final FreePreviewManager.IFPActionListener listener) {
        // Precondition: fpManager exists, which requires free preview to be enabled and the social
        // download not to have failed. The initial-check listener is replaced here.
        fpManager.setListener(new FreePreviewManager.IFPActionListener() {
            @Override
            public void onActionCompleted(int status) {
                environment.setCurrentMvpd(FREE_PREVIEW_MVPD);
                environment.setToken(fpManager.getToken());
                // resetFlow only affects the pass in TVE_ONLY mode.
                resetFlow();
                report.freePreviewLoginCompleted(loginMethod, environment.getReportingName().concat(":fps"));
                if (listener != null) {
                    listener.onActionCompleted(status);
                }
            }

            @Override
            public void onError() {
                TVEException e = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Server is currently unavailable.")
                        .setLocalizedMessage(messageSmthWentWrong)
                        .build();
                LoginException le = new LoginException(LoginException.ErrorCode.SERVER_IS_NOT_AVAILABLE, e);
                loginFlowError(le);
                if (listener != null) {
                    listener.onError();
                }
            }
        });
        fpManager.start();
    }

    /**
     * Stops Free preview session.
     * @param listener Listener for the stop operation.
     */
    @Override
    public void stopFreePreview(final FreePreviewManager.IFPActionListener listener) {
        // When free preview is not working, nothing happens and the listener is never called.
        if (isFPWorkingNow()) {
            fpManager.setListener(new FreePreviewManager.IFPActionListener() {
                @Override
                public void onActionCompleted(int status) {
                    if (listener != null) {
                        listener.onActionCompleted(status);
                    }
                }

                @Override
                public void onError() {
                    hideProgress();
                    TVEException e = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, "Can not logout from FPS before start SFPS.")
                            .setLocalizedMessage(messageSmthWentWrong)
                            .build();
                    sendError(e);
                    if (listener != null) {
                        listener.onError();
                    }
                }
            });
            fpManager.stop();
        }
    }

    /**
     * Method which performs MVPD logo update for the current provider in the whitelist.
     * @param updateListener Callback which is notified when the update is finished.
     */
    @Override
    public void updateMvpdLogos(final UpdateMvpdCallback updateListener) {
        backend.getProviderInfoResponse(new BackEnd.TveResponseCallback<ProviderInfoResponse>() {
            @Override
            public void onSuccess(ProviderInfoResponse response) {

                if (response.isError()) {
                    TVEException e = new TVEException.Builder(TVEException.Code.GENERIC_ERROR, response.getError())
                            .setLocalizedMessage(messageSmthWentWrong)
                            .build();

                    sendError(e);
                    updateListener.onUpdateFinished();
                } else {
                    MvpdResponse mvpdResponse = response.getMvpd();
                    MvpdExt newProviderData = new MvpdExt.Builder(mvpdResponse).build();
                    CommonUtils.updateProviderInWhitelist(newProviderData, environment().getWhitelist());
                    updateListener.onUpdateFinished();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // On a network error the current provider's logos are reordered locally. The
                // listener is notified exactly once on every path.
                environment.getCurrentMvpd().orderLogos();
                updateListener.onUpdateFinished();
            }
        }, environment.getCurrentMvpdId());
    }

    /**
     * Imitates that button on ActionBar was clicked. Is used when component was closed by clicking on "Home" button.
     */
    @Override
    public void backButtonClick() {
        backButtonClick(true);
    }

    /**
     * Imitates that button on ActionBar was clicked. Is used when component was closed by clicking on "Home" button.
     * @param isInternal source of broadcast (if it was some internal action inside component or outside).
     */
    @Override
    public void backButtonClick(boolean isInternal) {
        // Receivers match on this action string, and EXTRA_IS_INTERNAL tells them whether the
        // press came from inside the component.
        Intent intent = new Intent("TVEFragmentBackButtonPressed");
        intent.putExtra("EXTRA_IS_INTERNAL", isInternal);
        sendBroadcast(intent);
    }

    /**
     * Calls reset flow operation. It is required since pass stores some different info during login.
     */
    @Override
    public void resetFlow() {
        // Only TVE_ONLY resets the pass, and other modes keep their state.
        switch (config.getMode()){
            case TVE_ONLY:
                pass.resetFlow();
                break;
            default:
                break;
        }

    }

    /**
     * Calls loginFlowFinished on TVEPass.
     * */
    @Override
    public void loginFlowFinished() {
        pass.loginFlowFinished();
    }

    /**
     * Cancels login flow in case if user cancelled auth process on provider screen.
     * */
    @Override
    public void loginFlowCancelled() {
        switch (config.getMode()) {
            case D2C_ONLY:
                // In D2C mode, cancellation is delivered as a FLOW_CANCELLED error to the
                // subscription listener. Modes other than D2C_ONLY and TVE_ONLY ignore the call.
                subscriptionsManager.getListener().onError(new LoginException(LoginException.ErrorCode.FLOW_CANCELLED));
                break;
            case TVE_ONLY:
                pass.loginFlowCancelled();
                break;
        }
    }

    /**
     * Errors login flow to return user to picker and show message with message describing the problem to the user.
     */
    @Override
    public void loginFlowError(LoginException e) {
        pass.loginFlowError(e);
    }

    /**
     * Returns user to the provider picker.
     */
    @Override
    public void returnToPicker() {
        pass.returnToPicker();
    }

    /**
     * Helper method which force broadcast with Local Broadcast Manager.
     * @param intent Intent instance.
     */
    @Override
    public void sendBroadcast(Intent intent) {
        // The broadcast goes through LocalBroadcastManager, so only receivers in this app process
        // get it.
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    /**
     * Returns true if Free preview is checked (working) at the moment.
     * @return boolean flag.
     */
    @Override
    public boolean isFPWorkingNow() {
        // False when no free preview manager exists.
        boolean isWorking = fpManager != null && fpManager.getState() == FPState.WORKING;
        return isWorking;
    }

    /**
     * Returns true if Elvis is checked (working) at the moment.
     * @return boolean flag.
     */
    @Override
    public boolean isElvisWorkingNow() {
        boolean isWorking = elvisManager != null && elvisManager.getState() == ElvisState.WORKING;
        return isWorking;
    }

    @Override
    public boolean isD2CWorkingNow() {
        // The provider is compared by reference to the D2C_MVPD instance, not by id. A token must
        // also be present.
        return subscriptionsManager != null &&
                environment().getCurrentMvpd() == D2C_MVPD &&
                !TextUtils.isEmpty(environment().getToken());
    }

    /**
     * Calls report which is triggered after every check performed in TVE SDK.
     */
    @Override
    public void reportCheckForNewApi() {
        MvpdExt currentMvpd = environment.getCurrentMvpd();
        String providerReportingName;
        // A non-null environment reporting name always wins and gets the ":fps" suffix. Otherwise
        // only the free preview sentinel gets a reporting name. The last report argument is 1 when
        // a current provider exists and 0 otherwise.
        if (environment.getReportingName() != null) {
            providerReportingName = environment.getReportingName().concat(":fps");
        } else if (currentMvpd != null && currentMvpd.getDisplayName() != null) {
            if (currentMvpd.getId().equals(FREE_PREVIEW_MVPD.getId())) {
                providerReportingName = currentMvpd.getReportingName().concat(":fps");
            } else {
                providerReportingName = null;
            }
        } else {
            providerReportingName = null;
        }
        report.checkCompleted(currentMvpd != null ? currentMvpd.getDisplayName() : null, providerReportingName,
                currentMvpd != null ? 1 : 0);
    }

    /**
     * Prepares subscriber instance based on current provider and remained free preview time.
     * @return TVESubscriber instance.
     */
    private TVESubscriber prepareTveSubscriber() {
        return prepareTveSubscriber(true);
    }

    /**
     * Prepares subscriber instance based on current provider and remained free preview time.
     * @param withToken Include token object to the result or not
     * @return TVESubscriber instance.
     */
    @Override
    public TVESubscriber prepareTveSubscriber(boolean withToken) {

        // The remaining free preview time is divided by 1000 with integer division, so 90500
        // becomes 90. Without fpManager it is 0.
        return new TVESubscriber.Builder()
                .setProvider(environment.getCurrentMvpd())
                .setFreePreviewRemainedTime(fpManager != null ? fpManager.getTime() / 1000L : 0L)
                .setToken(withToken ? environment.getToken(): null)
                .setUserId(environment.getUserId())
                .build();
    }

    /**
     * Removes special provider instances from environment.
     * Is useful if Elvis functionality is not accessible.
     * @param ids IDs of providers to be removed.
     */
    @Override
    public void removeSpecialProvider(String... ids) {

        for (String id : ids) {
            removeById(environment.getWhitelist().iterator(), id);
            removeById(environment.getPickerList().iterator(), id);
        }
        //Reload the whitelist if too few providers are left in the picker list
        if (config.isProduction() && environment.getPickerList().size() < 12) {
            // The reload runs only in production, and only when fewer than 12 picker entries
            // remain. isWhitelistReload makes finishInit skip the one-time pass setup on the Adobe
            // path.
            isWhitelistReload = true;
            downloadWhitelist();
        }
    }

    /**
     * Removes all special provider objects from whitelist and picker list.
     * SpecialProviders list will remain unchanged.
     */
    public void removeAllSpecialProviders() {
        for (MvpdExt provider : environment.getSpecialProvidersList()) {
            removeById(environment.getWhitelist().iterator(), provider.getId());
            removeById(environment.getPickerList().iterator(), provider.getId());
        }
    }

    /**
     * Removes specified by correspondent ID provider instances from collection.
     * @param iterator Collections iterator.
     * @param id Id of provider to be removed.
     */
    private void removeById(Iterator<MvpdExt> iterator, String id) {
        while (iterator.hasNext()) {
            MvpdExt mvpd = iterator.next();
            // Ids are matched case-insensitively, and every matching entry is removed, not only
            // the first. The iterator must support remove.
            if (mvpd.getId().equalsIgnoreCase(id)) {
                iterator.remove();
                Log.d(LOG_TAG, id + " removed");
            }
        }
    }

    /**
     * Resets component state if some error happened during initialization. Is required to allow reinit on error.
     */
    @Override
    public void resetInitialization() {
        // This delegates to the TVEComponent singleton so that init can run again after a failure.
        TVEComponent.getInstance().resetInitialization();
    }

    /**
     * Getting unique measurer instance.
     */
    @Override
    public Measurer getMeasurer() {
        return mMeasurer;
    }

    /**
     * Check if Requestor ID, Resource ID, device and brand params are provided by the client.
     * If one of the params is missing - component will not initialize and the TVE Listener will get an error.
     * */
    boolean areResourcesValid() {
        String requestorId = config.getRequesterId();
        String resourceId = config.getResourceId();
        String device = config.getDevice();
        String brand = config.getBrand();

        boolean result;
        // All four config values must be non-empty. Otherwise an INITIALIZATION_ERROR is sent and
        // initialization is reset, so init() stops here.
        if(TextUtils.isEmpty(requestorId) || TextUtils.isEmpty(resourceId) || TextUtils.isEmpty(device) || TextUtils.isEmpty(brand)){
            Log.e(LOG_TAG, "One of the required params is undefined. Please check your config file.");
            TVEException e = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR, "Not all configuration parameters are provided.")
                    .setLocalizedMessage(messageErrorOccurred)
                    .build();

            sendError(e);
            result = false;
            resetInitialization();
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Fills in the list of provider objects with elvis configs.
     * @param whitelist List of providers objects to be checked for availability of config object.
     */
    void fillSpecialProvidersList(List<MvpdExt> whitelist) {
        for (MvpdExt mvpd : whitelist) {
            // A provider counts as special only when it carries Elvis fields. Entries are appended
            // to the existing list.
            if (mvpd.getElvisFields() != null) {
                environment.getSpecialProvidersList().add(mvpd);
            }
        }
    }

    /**
     * Retrieves instance of social mediator.
     * @return social mediator instance.
     */
    @Override
    public SocialMediator getSocialMediator() {
        return socialMediator;
    }

    /**
     * Retrieves localized message for an error in the login process.
     * @return localized message string.
     */
    @Override
    public String getWrongMessage() {
        return messageSmthWentWrong;
    }

    /**
     * Retrieves localized message for error not authorized.
     * @return localized message string.
     */
    @Override
    public String getNoAuthZMessage() {
        return messageNotAuthorized;
    }

    /**
     * Retrieves localized message for common kind of error.
     * @return localized message string.
     */
    @Override
    public String getCommonMessage() {
        return messageErrorOccurred;
    }


    @Override
    public String getNoInternetMessage() {
        return messageNoInternet;
    }


}
