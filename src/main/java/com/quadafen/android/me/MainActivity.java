/*
 * Hosts the phone UI; on a television it hands its intent to the TV activity and finishes.
 * Otherwise it builds the toolbar and drawer, starts Flow at a loading screen and creates a Mortar
 * scope for the activity. That scope's object graph supplies the buses, repositories and config.
 * The navigation bus drives a Flow navigator and the network-error bus an error handler. Two items
 * wait for the first screen that is neither loading nor shim: the screen from an app link and the
 * start-up alert from the main feed. go() and onNewIntent release them once each. onDestroy
 * unsubscribes and, when finishing, destroys the scope.
 */
package com.quadafen.android.me;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarHelper;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.analytics.facebook.FacebookAppEvents;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.cache.DataCache;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.config.AppConfig;
import com.quadafen.android.me.config.DebugDeeplink;
import com.quadafen.android.me.config.DeviceInfo;
import com.quadafen.android.me.intents.PlayStoreLauncher;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.models.app.Android;
import com.quadafen.android.me.models.app.Legal;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.parsing.VersionComparator;
import com.quadafen.android.me.repositories.HeadlineDataRepo;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.specs.AppVersionSpec;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.ui.widgets.dialog.FeedbackDialog;
import com.quadafen.android.me.choreography.FlowScreenNavigator;
import com.quadafen.android.me.choreography.ScreenTransitioner;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.net.NetworkErrorHandler;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.interstitial.ShimScreen;
import com.quadafen.android.me.ui.screens.LoadingScreen;
import com.quadafen.android.me.ui.screens.Main;
import com.quadafen.android.me.ui.zones.Nav;

import flow.Backstack;
import flow.Flow;
import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The app's one activity: a toolbar, the drawer and the screen container. Flow keeps the screens'
 * history; the navigation bus moves it, and back goes back through it.
 */
public class MainActivity extends AppCompatActivity implements Flow.Listener {
    private MortarScope activityScope;
    private Flow flow;
    private ScreenTransitioner<Blueprint> transitioner;
    private FlowScreenNavigator navigator;
    private LifecyclePresenter lifecyclePresenter;
    private Subscription navigation;
    private Subscription netErrors;
    private Subscription startupAlerts;
    /** The main feed, held until the first screen shows, so the start-up alert comes on top of it. */
    private MainFeed startupFeed;
    /** The screen of the app's link that started this activity, opened over the first screen. */
    private TitledUrlSpec linkedScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DeviceInfo.isTelevision(this)) {
            // This activity takes the app's links; a television's are the TV activity's.
            startActivity(new Intent(getIntent()).setClass(this, com.quadafen.android.me.tv.ui.activities.MainActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarWrapper actionBar = new ActionBarWrapper(new ActionBarHelper((Toolbar) findViewById(R.id.toolbar), drawer));

        // The backstack starts with only the LoadingScreen, so the linked screen and the start-up
        // alert stay pending until a later screen shows.
        flow = new Flow(Backstack.single(new LoadingScreen()), this);
        MortarScope root = Mortar.getScope(getApplication());
        // The activity scope is a child of the application's scope. getSystemService hands it out,
        // so views inflated from this activity can find it.
        activityScope = root.requireChild(new Main(flow, actionBar, new ActivityWrapper(this)));
        lifecyclePresenter = activityScope.getObjectGraph().get(LifecyclePresenter.class);
        // readLink runs after the scope exists, because its debug branch reads ApiConfig and
        // DataCache from the scope's object graph.
        readLink(getIntent());

        getLayoutInflater().inflate(R.layout.view_cast_button, (ViewGroup) findViewById(R.id.cast_button_container), true);

        Nav nav = new Nav();
        // The nav view is inflated with a context from its own child scope, so its views resolve
        // that scope, not the activity's.
        LayoutInflater.from(activityScope.requireChild(nav).createContext(this))
                .inflate(R.layout.view_nav, drawer, true);

        transitioner = new ScreenTransitioner<>(this, (ViewGroup) findViewById(R.id.main_container));
        navigator = new FlowScreenNavigator(flow);
        // Both bus subscriptions are kept in fields so onDestroy can end them.
        navigation = activityScope.getObjectGraph().get(NavigationBus.class).observable().subscribe(navigator);
        netErrors = activityScope.getObjectGraph().get(NetErrorBus.class).observable().subscribe(new NetworkErrorHandler(this));

        // Shows the backstack's current screen, the LoadingScreen, before any navigation happens.
        transitioner.showScreen((Blueprint) flow.getBackstack().current().getScreen(), Flow.Direction.FORWARD);
        // The feed is delivered on the main thread. If the loading screen is still current, the
        // feed waits in startupFeed until go() reaches another screen. A failed feed is only
        // logged.
        startupAlerts = activityScope.getObjectGraph().get(MainFeedRepo.class).getMainFeed()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed -> {
                    startupFeed = feed;
                    showStartupAlertOver(flow.getBackstack().current().getScreen());
                }, error -> Timber.w(error, "No main feed for the start-up alerts"));
    }

    /**
     * The minimum-version alert when this version is below the feed's, else the terms roadblock
     * while its alert has not been accepted.
     */
    private void showStartupAlert(MainFeed feed) {
        Android android = feed.getAppConfiguration().getAndroid();
        Legal legal = feed.getAppConfiguration().getLegal();
        String version = AppConfig.getVersionName();
        // The minimum-version branch wins over the terms roadblock. It needs a minimum version in
        // the feed and a negative result from comparing this version against it.
        if (android != null && android.getMinVersion() != null
                && new VersionComparator().compare(version, android.getMinVersion()) < 0) {
            // The alert's text comes from the headline repository. The dialog cannot be cancelled,
            // and its only button opens the store.
            activityScope.getObjectGraph().get(HeadlineDataRepo.class)
                    .getAppMinVersionItem(new AppVersionSpec().setVersion(version), this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> new FeedbackDialog.Builder(this)
                            .setTitle(item.getHeadline())
                            .setBody(item.getSubHeadline())
                            .setCancelable(false)
                            .setButton(getString(R.string.appMinVersion_button), (dialog, which) -> PlayStoreLauncher.openPlayStore(this))
                            .build()
                            .show(), error -> Timber.w(error, "No minimum-version alert"));
        } else if (legal != null && legal.getBalaAppAlert() != null && AppPreferences.getBalaUpdateDate().isEmpty()) {
            // The roadblock shows only when the legal alert exists and no update date has been
            // stored yet.
            activityScope.getObjectGraph().get(NavigationBus.class)
                    .navigate(new ScreenState(new TitledUrlSpec("bala_roadblock")));
        }
    }

    @Override
    public void go(Backstack nextBackstack, Flow.Direction direction, Flow.Callback callback) {
        // The callback completes before the pending items are handled, so this transition has
        // finished before either of them navigates again through the bus.
        transitioner.showScreen((Blueprint) nextBackstack.current().getScreen(), direction);
        callback.onComplete();
        // The linked screen is opened before the start-up alert; each runs at most once, because
        // its field is cleared when used.
        openLinkedScreen(nextBackstack.current().getScreen());
        showStartupAlertOver(nextBackstack.current().getScreen());
    }

    /** One of the app's links: a debug link points the feeds at its config; the screen it names opens over the first. */
    private void readLink(Intent intent) {
        Uri link = intent.getData();
        // Only links using the app's own scheme are read; any other data is ignored.
        if (link != null && getString(R.string.app_uri_scheme).equals(link.getScheme())) {
            // Only a debuggable build honours override parameters. It copies the host and staging
            // flag into the shared ApiConfig and clears the cached main feed, so the next fetch
            // uses them.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    && DebugDeeplink.hasOverrideParams(link)) {
                ApiConfig override = ApiConfig.fromDeeplink(DebugDeeplink.parse(link));
                ApiConfig config = activityScope.getObjectGraph().get(ApiConfig.class);
                config.setHost(override.getHost());
                config.setStaging(override.isStaging());
                activityScope.getObjectGraph().get(DataCache.class).setMainFeed(null);
            }
            if (link.getAuthority() != null && !link.getAuthority().isEmpty()) {
                // An item link "type/shortId", or a screen's id, as the screen feeds give them.
                linkedScreen = new TitledUrlSpec(link.getAuthority() + link.getPath());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new link from now on.
        setIntent(intent);
        readLink(intent);
        // If a real screen is already showing, the link opens now; otherwise it waits for go().
        openLinkedScreen(flow.getBackstack().current().getScreen());
    }

    private void openLinkedScreen(Object screen) {
        if (linkedScreen != null && !(screen instanceof LoadingScreen) && !(screen instanceof ShimScreen)) {
            // The field is cleared before navigating, because the navigation can reach go() again,
            // and the screen must not open twice.
            TitledUrlSpec spec = linkedScreen;
            linkedScreen = null;
            activityScope.getObjectGraph().get(NavigationBus.class).navigate(new ScreenState(spec));
        }
    }

    private void showStartupAlertOver(Object screen) {
        if (startupFeed != null && !(screen instanceof LoadingScreen) && !(screen instanceof ShimScreen)) {
            // Cleared before showing, for the same reason: the roadblock navigates through go(),
            // which checks this field again.
            MainFeed feed = startupFeed;
            startupFeed = null;
            showStartupAlert(feed);
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Hands out the activity scope once it exists; before that, and for every other service
        // name, the platform answers.
        if (MortarScope.SERVICE.equals(name) && activityScope != null) {
            return activityScope;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
        // A back press reaches the platform only when the navigator reports it can go back;
        // otherwise it is ignored.
        if (navigator.canGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        FacebookAppEvents.activateApp(this);
        lifecyclePresenter.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing runs in the reverse order of resuming: presenter, then app events, then the
        // platform.
        lifecyclePresenter.onPause();
        FacebookAppEvents.deactivateApp(this);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        lifecyclePresenter.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        // All three subscriptions end on every destroy, including destruction caused by a
        // configuration change.
        Subscriptions.unsubscribeAll(navigation, netErrors, startupAlerts);
        // The scope is destroyed only when the activity is finishing; otherwise it stays under the
        // application scope.
        if (isFinishing() && activityScope != null) {
            Mortar.getScope(getApplication()).destroyChild(activityScope);
        }
        super.onDestroy();
    }
}
