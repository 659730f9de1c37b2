/*
 * Acts as the single entry point that sets up TV Everywhere authentication and then forwards the
 * host app's auth actions to a Controller. initialize() checks its arguments, ignores repeat calls
 * for a while, prepares shared tools and the back-end, and registers a reachability callback. The
 * first reachable result starts an asynchronous config fetch, falling back to built-in defaults if
 * it fails. It then picks a pass, builds the Controller and runs its init on a worker thread.
 * checkStatus, getMediaToken, login and logout first pass isComponentReady, which relies on the
 * isConnected and isInitialised flags that the reachability and config callbacks keep up to date.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.adobepass.accessenabler.api.AccessEnabler;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.google.gson.Gson;
import com.quadafen.android.platformservices.core.d.Component;
import com.quadafen.android.platformservices.core.CoreServices;
import com.quadafen.android.platformservices.core.d.Feature;
import com.quadafen.android.platformservices.core.f.NetworkMonitor;
import com.quadafen.android.platformservices.core.a.ReachabilityCallback;
import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.callback.TVEErrorHappenedCallback;
import com.quadafen.android.tveauthcomponent.callback.TVEMediaTokenCallback;
import com.quadafen.android.tveauthcomponent.component.executor.ITVETaskExecutor;
import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;
import com.quadafen.android.tveauthcomponent.pass.adobe.TVEAdobePass;
import com.quadafen.android.tveauthcomponent.pass.clientless.TVEClientlessPass;
import com.quadafen.android.tveauthcomponent.pass.international.TVEInternationalPass;
import com.quadafen.android.tveauthcomponent.utils.BackEnd;
import com.quadafen.android.tveauthcomponent.utils.CommonUtils;
import com.quadafen.android.tveauthcomponent.utils.ConfigManager;
import com.quadafen.android.tveauthcomponent.utils.DelegateUtils;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;
import com.quadafen.android.tveauthcomponent.utils.Measurer;
import com.quadafen.android.tveauthcomponent.utils.ProgressDialogUtils;
import com.quadafen.android.tveauthcomponent.utils.ReportingUtils;
import com.quadafen.android.tveauthcomponent.utils.SharedPreferencesUtils;
import com.quadafen.android.tveauthcomponent.utils.UrlBuilder;
import com.quadafen.android.tveauthcomponent.utils.repository.ConfigRepository;
import com.quadafen.android.tveauthcomponent.utils.repository.ConfigRepositoryImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TVEComponent implements Component {
    /**
     * Length of the window after an accepted initialize() during which later calls only log and
     * return; for example, a second call 3 s after the first is dropped, and a call at 10.5 s is
     * accepted again.
     */
    public static final int DELAY_MILLIS = 10000;
    private static final String LOG_TAG = TVEComponent.class.getSimpleName();

    // version
    private static final String VERSION = "4.6.0";
    // components and tools
    private RequestQueue queue;
    private SharedPreferencesUtils prefs;
    private TVEComponentDelegate delegate;
    private DelegateHandler delegateHandler;
    private DelegateUtils delegateHelper;
    private BackEnd backEnd;
    private ConfigManager configManager;
    private ApiController controller;
    /**
     * isInitialised becomes true once continueInitialization has handed controller.init() to a
     * worker thread, and resetInitialization clears it after a failure. isConnected holds the
     * result of the most recent reachability callback.
     */
    private boolean isInitialised, isConnected;
    private Context appContext;

    private Measurer mMeasurer = Measurer.getInstance();

    // TVE Error messages
    private String errorMessage;
    private String noInternetMessage;

    private ReportingUtils reportingUtils;
    private ProgressDialogUtils dialogViewer;
    private SocialMediator socialMediator;
    private AccessEnabler accessEnabler;
    /**
     * These are static, so each startInitialization or initialize run overwrites them for the
     * whole class, and continueInitialization reads them to choose the pass.
     */
    private static boolean isDomestic, isAndroidTv;
    private ITVETaskExecutor mTVETaskExecutor;
    private TVEActivityLifecycleCallback activitiesCallbacks;
    /**
     * This is volatile because the delayed Runnable in initialize clears the block through
     * releaseInitialization, separately from the call that set it.
     */
    private volatile boolean canPerformInitialization = true;

    /**
     * @return singleton instance of the component.
     */
    public static TVEComponent getInstance() {
        return TVEComponentHolder.component;
    }

    // ==============================================================================================
    // Initialisation
    // ==============================================================================================

    public void initialize(Application app, final TVEComponentDelegate del, final TVEConfiguration tveConfiguration) {

        // The block is set before the arguments are checked, so a call with a null argument also
        // holds off the next calls for DELAY_MILLIS.
        if (!canPerformInitialization) {
            Log.d(LOG_TAG, "Too many TVEComponent.initialize() invocations");
            return;
        }
        blockInitialization();

        // A no-argument Handler binds to the calling thread's Looper, so initialize must run on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override public void run() {
                releaseInitialization();
            }
        }, DELAY_MILLIS);

        mMeasurer.startMeasuringOperation(Measurer.Operation.INITIALIZATION);

        // validate required params
        if (app == null) {
            Log.e(LOG_TAG, "Failed to create TVEComponent. Application can't be null.");
            return;
        } else if (del == null) {
            Log.e(LOG_TAG, "Failed to create TVEComponent. Delegate can't be null");
            return;
        } else if (tveConfiguration == null) {
            Log.e(LOG_TAG, "Failed to create TVEComponent. Configuration can't be null");
            return;
        }

        // do not register again the activity callbacks
        if (!isInitialised) {
            mTVETaskExecutor = new TVETaskExecutor();
            // The lifecycle callbacks are registered at most once for the singleton. The task
            // executor, however, is replaced on every accepted call made while not yet
            // initialised.
            if (null == activitiesCallbacks) {
                activitiesCallbacks = new TVEActivityLifecycleCallback();
                app.registerActivityLifecycleCallbacks(activitiesCallbacks);
            }
        }

        // init app context and delegate
        this.appContext = app.getApplicationContext();
        // getting error messages
        this.errorMessage = appContext.getString(R.string.tve_error_occurred);
        this.noInternetMessage = appContext.getString(R.string.tve_error_no_internet);

        // Each accepted call replaces the delegate, and the DelegateHandler built below wraps this
        // latest one.
        this.delegate = del;
        // init tools
        initTools(appContext, tveConfiguration);

        dialogViewer = new ProgressDialogUtils(appContext);
        reportingUtils = new ReportingUtils(appContext);
        // create delegate handler and helper
        delegateHandler = new DelegateHandler(delegate, reportingUtils, mMeasurer);
        delegateHelper = new DelegateUtils(delegateHandler);

        delegateHandler.getLooper();

        // Only the country code "US", in any letter case, counts as domestic. The locale string
        // joins the device language and the country code, so language "fr" with country "CA" gives
        // "fr_CA", and an empty language gives "en_CA".
        isDomestic = "US".equalsIgnoreCase(tveConfiguration.getCountryCode());
        String localeStr = Locale.getDefault().getLanguage();
        localeStr =
                (TextUtils.isEmpty(localeStr) ? "en" : localeStr) + "_" + tveConfiguration.getCountryCode();

        // getting the app version number
        PackageManager manager = appContext.getPackageManager();
        // This stays "na" when the package lookup fails, so the UrlBuilder always gets a value.
        String appVersionString = "na";
        try {
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            appVersionString = info.versionName;
        } catch (PackageManager.NameNotFoundException nnfe) {
            Log.e(LOG_TAG, "Failed to get package info");
        }

        //configure back-end
        UrlBuilder urlBuilder = new UrlBuilder(tveConfiguration.getBrand(), configManager.getDevice(),
                tveConfiguration.getEnvironment(), localeStr, appVersionString,
                (tveConfiguration.getEnvironment() != TVEConfiguration.Environment.PRODUCTION) &&
                        prefs.readBoolean("ELVIS_FAKE_HBA_STATUS", false));

        backEnd = new BackEnd(queue, urlBuilder, new Gson(), prefs);

        // Subscribe reachability broadcasts and wait for callback
        CoreServices coreServices = new CoreServices(appContext, Feature.AUTH);

        mMeasurer.startMeasuringOperation(Measurer.Operation.INITIALIZATION_REACHABILITY);

        NetworkMonitor networkMonitor = coreServices.getNetworkMonitor();
        List<String> urls = new ArrayList<String>(Arrays.asList
                (appContext.getResources().getStringArray(R.array.tve_reachability_json_object_urls)));
        // If the resource array is empty, the config list URL becomes the only feed, so
        // urls.get(0) below always has an element.
        if (urls == null || urls.size() == 0) {
            urls.add(urlBuilder.getTVEListUrl(UrlBuilder.List.CONFIG));
        }

        // The monitor's built-in feed is a placeholder address: the component's own URLs replace it.
        networkMonitor.setFeedUrl(urls.get(0));
        // The first URL is set as the feed and the rest are added. With a single URL the sublist
        // is empty and nothing is added.
        for (String it : urls.subList(1, urls.size())) {
            networkMonitor.addFeedUrl(it);
        }
        // These callbacks update isConnected on each reachability result. Initialization starts
        // from onReachable only while isInitialised is false, so later reachable results just
        // restore connectivity for isComponentReady.
        networkMonitor.putCallback(Feature.AUTH, new ReachabilityCallback("TVE") {

            @Override
            public void onReachable(Intent intent, String feedResponseString, String urlString) {
                mMeasurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION_REACHABILITY);
                // this callback also means we have Internet
                isConnected = true;
                if (!isInitialised) {
                    startInitialization(app, tveConfiguration);
                }
            }

            @Override
            public void onConnectedButNotReachable(
                    Intent intent, String feedResponseString, String urlString) {
                mMeasurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION_REACHABILITY);
                isConnected = false;
                // Once initialised, losing reachability only closes open progress dialogs. Before
                // that, the delegate gets an offline INITIALIZATION_ERROR and initialization waits
                // for a later reachable result.
                if (isInitialised) {
                    dialogViewer.dismissAll();
                } else {
                    reportNoConnectionErrorOnInit();
                }
            }

            @Override
            public void onUnreachable(
                    Intent intent, String feedResponseString, String urlString) {
                mMeasurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION_REACHABILITY);
                isConnected = false;
                if (isInitialised) {
                    dialogViewer.dismissAll();
                } else {
                    reportNoConnectionErrorOnInit();
                }
            }
        });
    }

    /**
     * Fetches the remote configuration and feeds it into configManager before
     * continueInitialization runs. The version code defaults to -1 when the package lookup fails
     * and is passed to ConfigRepositoryImpl together with prefs.
     */
    private void startInitialization(final Application app, final TVEConfiguration tveConfiguration) {
        int appVersion = -1;
        try {
            PackageInfo pinfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            appVersion = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "App Version couldn't be fetched from application class.", e);
        }

        isAndroidTv = CommonUtils.isAndroidTV(app);

        mMeasurer.startMeasuringOperation(Measurer.Operation.INITIALIZATION_CONFIGURATION);
        new ConfigRepositoryImpl(backEnd, prefs, appVersion).getConfigForConfiguration(tveConfiguration,
                new ConfigRepository.OnConfigReadyCallback() {
                    @Override
                    public void onReady(TveConfigResponse response) {

                        if (isConfigurationValid(response)) {

                            try {
                                // Defaults are applied first and the back-end response second, so
                                // values in the response are written after the built-in ones. An
                                // exception at any step is reported as INITIALIZATION_ERROR and
                                // clears isInitialised, which lets a later reachable callback
                                // retry.
                                populateConfigWithDefaultValues(tveConfiguration);
                                Log.d(LOG_TAG, "Populating config with backend values");
                                configManager.updateFields(response);
                                mMeasurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION_CONFIGURATION);
                                continueInitialization(tveConfiguration.getCountryCode());

                            } catch (Exception e) {
                                TVEException tveException = new TVEException
                                        .Builder(TVEException.Code.INITIALIZATION_ERROR,
                                        "Failed to download initialization json.")
                                        .setCause(e)
                                        .setLocalizedMessage(app.getResources().getString(R.string.tve_error_occurred))
                                        .build();

                                reportingUtils.errorHappened(tveException);

                                delegateHelper.sndErrorHappened(tveException);
                                resetInitialization();
                            }

                        } else {
                            TVEException tveException = new TVEException
                                    .Builder(TVEException.Code.INITIALIZATION_ERROR,
                                    "Configuration response is invalid.")
                                    .setLocalizedMessage(app.getResources().getString(R.string.tve_error_occurred))
                                    .build();

                            reportingUtils.errorHappened(tveException);

                            delegateHelper.sndErrorHappened(tveException);
                            resetInitialization();
                        }

                    }

                    @Override
                    public void onError(VolleyError error) {
                        // If the fetch fails, initialization still goes ahead with only the
                        // built-in defaults for the configured brand and environment.
                        populateConfigWithDefaultValues(tveConfiguration);
                        mMeasurer.stopMeasuringOperation(Measurer.Operation.INITIALIZATION_CONFIGURATION);
                        continueInitialization(tveConfiguration.getCountryCode());
                    }

                    // The response itself is not checked. The result is false only when the mode
                    // is D2C_ONLY and the Base64 public key is empty; for example, D2C_ONLY with
                    // key "" is rejected, while any other mode passes.
                    private boolean isConfigurationValid(TveConfigResponse response) {
                        return (tveConfiguration.getMode() != TVEConfiguration.MODE.D2C_ONLY) ||
                                !TextUtils.isEmpty(tveConfiguration.getBase64PublicKey());
                    }
                });
    }

    /**
     * Release initialization block.
     */
    private void releaseInitialization() {
        Log.d(LOG_TAG, "Ready to be initialized.");
        canPerformInitialization = true;
    }

    /**
     * Block to initialization calls.
     */
    private void blockInitialization() {
        Log.d(LOG_TAG, "Block initialization calls for 10 seconds.");
        canPerformInitialization = false;
    }

    /**
     * Only PRODUCTION uses the production factory; every other environment gets the staging
     * defaults for the brand.
     */
    private void populateConfigWithDefaultValues(TVEConfiguration configuration) {

        Log.d(LOG_TAG, "Populating config with default values");

        TveConfigResponse tveConfigResponse;

        if (configuration.getEnvironment() == TVEConfiguration.Environment.PRODUCTION) {
            ProductionTVEConfigResponseFactory configResponseFactory = new ProductionTVEConfigResponseFactory();
            tveConfigResponse = configResponseFactory.getConfigResponseForBrand(configuration.getBrand());
        } else {
            StagingTVEConfigResponseFactory configResponseFactory = new StagingTVEConfigResponseFactory();
            tveConfigResponse = configResponseFactory.getConfigResponseForBrand(configuration.getBrand());
        }

        configManager.updateFields(tveConfigResponse);
    }

    /**
     * Android TV is checked first, so a US Android TV device gets the clientless pass and never
     * creates an AccessEnabler. Outside Android TV, "US" selects the Adobe pass and any other
     * country the international pass.
     */
    private void continueInitialization(final String countryCode) {
        TVEPass pass;

        if (isAndroidTv) {
            pass = new TVEClientlessPass();
        } else {
            // AccessEnabler isn't needed for non domestic setup
            if (isDomestic) {
                // Only the US path creates the AccessEnabler. Other paths hand the Controller
                // whatever accessEnabler currently holds. If creation fails, the error is
                // reported and initialization stops here.
                createAccessEnabler(delegateHelper);
                if (accessEnabler == null) {
                    return;
                }
                pass = new TVEAdobePass(configManager.isProduction(), configManager.getResourceId(),
                        configManager.getRequesterId());
                socialMediator = SocialMediator.getInstance();
            } else {
                pass = new TVEInternationalPass(countryCode);
                socialMediator = SocialMediator.getInstance();
            }
        }

        // Initialize controller depending on settings retrieved
        controller = new Controller(appContext, pass, accessEnabler, dialogViewer, backEnd,
                configManager, delegateHelper, prefs, reportingUtils, socialMediator,
                mMeasurer, mTVETaskExecutor, countryCode);

        activitiesCallbacks.setPassController(controller);

        // Identify the controller that should handle callbacks from access library
        pass.setPassController(controller);

        if (isConnected) {
            // Initialize only if Internet is available
            if (!this.isInitialised) {
                // A new single-thread executor runs each init, and shutdown() inside the task lets
                // its thread end once init returns.
                final ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        controller.init();
                        executor.shutdown();
                    }
                });

                // The flag is set as soon as init is submitted, not when it finishes, which is why
                // isComponentReady also checks controller.isInitialized().
                this.isInitialised = true;
            }
        }

        Log.d(LOG_TAG, controller.getConfig().toString());
        if (!isAndroidTv) {
            initializeSocialComponent(countryCode);
        }

    }

    /**
     * An active identity setting takes precedence over social media, and when neither is set no
     * session is created and the mediator is not initialised. A null country code becomes "US".
     * Exceptions thrown by the mediator reach the delegate as SOCIAL_MEDIA_ERROR.
     */
    private void initializeSocialComponent(String countryCode) {
        // Initialize social session if identity or social media info is available in the config

        socialMediator.setCountryCode(countryCode == null ? "US" : countryCode);

        ISocialSession session = null;
        if (configManager.isIdentityActive()) {
            String env = configManager.getIdentityEnv();
            session = new VIPSession(controller, env, configManager.getIdentityBrand(),
                    configManager.getIdentityApp());
        } else if (configManager.isSocialMediaAvailable()) {
            session = new SM4Session(controller);
        } else {
            return;
        }

        try {
            socialMediator.init(getController(), session, null);
        } catch (Exception e) {
            TVEException tveException = new TVEException
                    .Builder(TVEException.Code.SOCIAL_MEDIA_ERROR,
                    "Social Auth Error occurred.")
                    .setCause(e)
                    .build();
            delegateHelper.sndErrorHappened(tveException);
        }
    }

    // ==============================================================================================
    // Component life cycle methods
    // ==============================================================================================

    /**
     * Handles the result callback from the Android Activity.
     * This method needs to be called from the same method in the host Activity.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (controller.getSubscriptionManager() != null) {
            // Returns false when there is no subscription manager, so the host knows the result
            // was not consumed here.
            return controller.getSubscriptionManager().handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    /**
     * This method should be called by the Android Activity that will use this component,
     * if there is a chance that a non-authenticated user might be logged in with
     * Social Media or in a different way.
     */
    public void checkStatus(boolean renewMediaTokenFromAuthN) {
        if (isComponentReady(delegate)) {
            controller.checkStatus(renewMediaTokenFromAuthN);
        }
    }

    /**
     * Requests the media token and responds with {@link TVEMediaTokenCallback}
     */
    public void getMediaToken(@NonNull final TVEMediaTokenCallback tveMediaTokenCallback) {
        if (isComponentReady(tveMediaTokenCallback)) {
            controller.getMediaToken(tveMediaTokenCallback);
        }
    }

    public void login() {
        // If the auth flow fragment is already alive for the controller's activity, the call does
        // nothing and no error is reported, which keeps a second flow from starting.
        if (isComponentReady(delegate) && !TVEAuthFlowFragment.isAlive(controller.getActivity())) {
            controller.login();
        }
    }

    /**
     * Logs out the user.
     */
    public void logout() {
        if (isComponentReady(delegate)) {
            controller.logout();
        }
    }

    /**
     * This method must be called by the Android Activity
     * when the Back button is pressed.
     */
    public void backButtonClick() {
        // Unlike the other actions, this skips isComponentReady, so controller must already have
        // been built by continueInitialization.
        controller.backButtonClick(false);
    }

    /**
     * Get the version of this SDK
     *
     * @return version
     */
    public String getVersion() {
        return VERSION;
    }

    // ==============================================================================================
    // Utility methods
    // ==============================================================================================

    private boolean isComponentReady(TVEErrorHappenedCallback callback) {
        boolean isReady;

        if ((controller == null) || (!controller.isInitialized()) || (!isConnected) || (!isInitialised)) {

            TVEException.Builder tveBuilder;

            if (!isConnected) {
                tveBuilder = new TVEException.Builder(TVEException.Code.GENERIC_ERROR,
                        "Your internet connection seems to be offline.")
                        .setLocalizedMessage(noInternetMessage);
            } else {
                tveBuilder = new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                        "TVE Component not initialized or processing another request.")
                        .setLocalizedMessage(errorMessage);
            }

            TVEException tveException = tveBuilder.build();
            if (callback != null) {
                callback.errorHappened(tveException);
            }

            isReady = false;
        } else {
            isReady = true;
        }

        return isReady;
    }

    /**
     * Called after a config or AccessEnabler failure, so the next onReachable starts
     * initialization over.
     */
    void resetInitialization() {
        this.isInitialised = false;
    }

    void reportNoConnectionErrorOnInit() {
        // This error goes directly to the delegate, bypassing delegateHelper and reportingUtils.
        reportError(new TVEException.Builder(TVEException.Code.INITIALIZATION_ERROR,
                "Your internet connection seems to be offline.")
                .setLocalizedMessage(noInternetMessage)
                .build());
    }

    void reportError(TVEException error) {
        if (delegate != null) {
            delegate.errorHappened(error);
        }
    }

    TVEComponentDelegate getDelegate() {
        return delegate;
    }

    ReportingUtils getReportingService() {
        return reportingUtils;
    }

    // ==============================================================================================
    // Tools initialisation
    // ==============================================================================================

    private void initTools(Context context, TVEConfiguration configuration) {
        initImageLoader(context);
        initVolley(context);

        prefs = new SharedPreferencesUtils(context);

        configManager = ConfigManager.getInstance();
        configManager.updateFields(context);
        configManager.updateFields(configuration);

        IsisCopiesManager.INSTANCE.init(context);

        try {
            // The cache limit is 2 × 1024 × 1024 = 2,097,152 bytes. If setup fails, the failure is
            // only logged and initialization continues.
            com.anupcowkur.reservoir.Reservoir.init(context, 2 * 1024 * 1024L);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Reservoir was not initialized");

        }
    }

    private void initImageLoader(Context context) {
        // The memory cache gets a quarter of the maximum heap; for example, a 256 MB heap gives 64
        // MB. LIFO processing loads the most recently requested images first.
        long cacheSize = Runtime.getRuntime().maxMemory() / 4;
        DisplayImageOptions defaultOptions =
                new DisplayImageOptions.Builder().showStubImage(R.drawable.tve_empty_stub)
                        .cacheInMemory(true)
                        .cacheOnDisc(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .build();
        ImageLoaderConfiguration config =
                new ImageLoaderConfiguration.Builder(context)
                        .threadPriority(5)
                        .threadPoolSize(10)
                        .denyCacheImageMultipleSizesInMemory()
                        .tasksProcessingOrder(QueueProcessingType.LIFO)
                        .memoryCacheSize((int) cacheSize)
                        .defaultDisplayImageOptions(defaultOptions).build();

        ImageLoader.getInstance().init(config);
    }

    private void initVolley(Context context) {
        // The queue is created once and reused on every later initialize call.
        if (queue == null) {
            queue = Volley.newRequestQueue(context);
        }
    }

    PassController getController() {
        return controller;
    }

    /**
     * On failure the error reaches the delegate and isInitialised is cleared. accessEnabler is
     * then null.
     */
    private void createAccessEnabler(DelegateUtils delegateHelper) {
        try {
            accessEnabler = AccessEnabler.Factory.getInstance(appContext);
        } catch (com.adobe.adobepass.accessenabler.api.AccessEnablerException e) {
            TVEException tveException = new TVEException
                    .Builder(TVEException.Code.INITIALIZATION_ERROR,
                    "Cannot initialize Adobe AccessEnabler library.")
                    .setLocalizedMessage(errorMessage)
                    .setCause(e)
                    .build();
            accessEnabler = null;
            delegateHelper.sndErrorHappened(tveException);
            resetInitialization();
            Log.e(LOG_TAG, "Failed to initialize the AccessEnabler library.");
        }
    }

    /**
     * The holder class is initialised on the first getInstance() call, and JVM class
     * initialisation creates the one instance lazily and exactly once, even across threads.
     */
    static private class TVEComponentHolder {

        /**
         * Singleton instance of the component.
         */
        private static final TVEComponent component = new TVEComponent();
    }
}
