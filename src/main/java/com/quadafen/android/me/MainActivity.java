package com.quadafen.android.me;

import android.content.res.Configuration;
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
import com.quadafen.android.me.config.AppConfig;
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarWrapper actionBar = new ActionBarWrapper(new ActionBarHelper((Toolbar) findViewById(R.id.toolbar), drawer));

        flow = new Flow(Backstack.single(new LoadingScreen()), this);
        MortarScope root = Mortar.getScope(getApplication());
        activityScope = root.requireChild(new Main(flow, actionBar, new ActivityWrapper(this)));
        lifecyclePresenter = activityScope.getObjectGraph().get(LifecyclePresenter.class);

        getLayoutInflater().inflate(R.layout.view_cast_button, (ViewGroup) findViewById(R.id.cast_button_container), true);

        Nav nav = new Nav();
        LayoutInflater.from(activityScope.requireChild(nav).createContext(this))
                .inflate(R.layout.view_nav, drawer, true);

        transitioner = new ScreenTransitioner<>(this, (ViewGroup) findViewById(R.id.main_container));
        navigator = new FlowScreenNavigator(flow);
        navigation = activityScope.getObjectGraph().get(NavigationBus.class).observable().subscribe(navigator);
        netErrors = activityScope.getObjectGraph().get(NetErrorBus.class).observable().subscribe(new NetworkErrorHandler(this));

        transitioner.showScreen((Blueprint) flow.getBackstack().current().getScreen(), Flow.Direction.FORWARD);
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
        if (android != null && android.getMinVersion() != null
                && new VersionComparator().compare(version, android.getMinVersion()) < 0) {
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
            activityScope.getObjectGraph().get(NavigationBus.class)
                    .navigate(new ScreenState(new TitledUrlSpec("bala_roadblock")));
        }
    }

    @Override
    public void go(Backstack nextBackstack, Flow.Direction direction, Flow.Callback callback) {
        transitioner.showScreen((Blueprint) nextBackstack.current().getScreen(), direction);
        callback.onComplete();
        showStartupAlertOver(nextBackstack.current().getScreen());
    }

    private void showStartupAlertOver(Object screen) {
        if (startupFeed != null && !(screen instanceof LoadingScreen) && !(screen instanceof ShimScreen)) {
            MainFeed feed = startupFeed;
            startupFeed = null;
            showStartupAlert(feed);
        }
    }

    @Override
    public Object getSystemService(String name) {
        if (MortarScope.SERVICE.equals(name) && activityScope != null) {
            return activityScope;
        }
        return super.getSystemService(name);
    }

    @Override
    public void onBackPressed() {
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
        Subscriptions.unsubscribeAll(navigation, netErrors, startupAlerts);
        if (isFinishing()) {
            Mortar.getScope(getApplication()).destroyChild(activityScope);
        }
        super.onDestroy();
    }
}
