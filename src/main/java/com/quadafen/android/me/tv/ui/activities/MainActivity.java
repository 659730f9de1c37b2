/*
 * Builds the TV home from two loads in sequence: the main feed, whose configuration is saved and
 * which sets the recommendations alarm, then the navigation feed, whose entries fill the nav
 * column. Clicking an entry loads its screen through ScreenLoader and replaces the content; a deep
 * link loads through InterstitialLoader and stacks over the current screen. The screen field holds
 * the fragment shown and is read and updated by navigate, show, setNavOpen and the back stack
 * listener. A global focus listener records the last focused nav view and opens or closes the nav,
 * and onKeyDown uses that view to send left presses back to the nav.
 */
package com.quadafen.android.me.tv.ui.activities;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.SearchOrbView;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v17.leanback.widget.ao;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.cache.FeedCache;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.navigation.NavEntry;
import com.quadafen.android.me.models.navigation.NavEntryWrapper;
import com.quadafen.android.me.models.navigation.NavigationFeed;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.NavFeedRepo;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.loaders.InterstitialLoader;
import com.quadafen.android.me.tv.loaders.ScreenLoader;
import com.quadafen.android.me.tv.navigation.NavigationRequest;
import com.quadafen.android.me.tv.screenfeed.ModuleExtractor;
import com.quadafen.android.me.tv.services.RecommendationsAlarmScheduler;
import com.quadafen.android.me.tv.ui.TvGridScreen;
import com.quadafen.android.me.tv.ui.animation.margin.MainRowsMarginAdjuster;
import com.quadafen.android.me.tv.ui.fragments.TvPlaybackFragment;
import com.quadafen.android.me.tv.ui.animation.margin.MarginAdjuster;
import com.quadafen.android.me.tv.ui.animation.margin.MarginAnimationGroup;
import com.quadafen.android.me.tv.ui.animation.margin.SearchOrbMarginAdjuster;
import com.quadafen.android.me.tv.ui.animation.margin.TvHeaderMarginAdjuster;
import com.quadafen.android.me.tv.ui.presenters.NavHeaderPresenter;
import com.quadafen.android.me.tv.ui.widget.ImageCardItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * The TV app: the nav column (an entry per navigation entry) beside the screen it opens. The main
 * feed's search service and entities are stored for the search and push parts, the featured feed
 * for the recommendations, whose daily alarm is set once. A deep link (a recommendation's, or a
 * search result's) opens its item's screen; the nav's margins move as focus enters and leaves it.
 */
public class MainActivity extends FragmentActivity {
    @Inject MainFeedRepo mainFeedRepo;
    @Inject NavFeedRepo navFeedRepo;
    @Inject FeedCache feedCache;
    /**
     * The feed loads' subscription, ended in onDestroy.
     */
    private Subscription navigation;
    /**
     * One screen load at a time: each new one unsubscribes the previous first.
     */
    private Subscription screenLoad;
    /**
     * The content fragment shown; null before the first screen.
     */
    private TvGridScreen screen;
    /**
     * Starts open, so the first focus outside the nav is what first closes it.
     */
    private boolean navOpen = true;
    /**
     * The last focused view inside the nav column, where left presses return to.
     */
    private View navEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.inject(this);
        setContentView(R.layout.tv_activity_main);
        VerticalGridView nav = (VerticalGridView) findViewById(R.id.tv_nav);
        // One column, so each entry takes a row.
        nav.setNumColumns(1);
        final ArrayObjectAdapter entries = new ArrayObjectAdapter(new NavHeaderPresenter());
        // The adapter is filled only with NavRow items, so the cast holds for each click.
        entries.setOnItemViewClickedListener(item -> showScreen(((NavRow) item).spec));
        nav.setAdapter(entries);
        // Runs on each focus move in the window.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener((oldFocus, newFocus) -> {
            if (newFocus != null && isInNav(newFocus)) {
                navEntry = newFocus;
            }
            // Focus leaving the window (null) counts as leaving the nav.
            setNavOpen(newFocus != null && isInNav(newFocus));
        });
        // The side effects run before the navigation request, after MainFeedRepo has already
        // stored the feed with setMainFeed, which NavFeedRepo's second getMainFeed checks.
        navigation = mainFeedRepo.getMainFeed().doOnNext(feed -> {
            AppPreferences.setSearchUrl(feed.getAppConfiguration().getSearchServiceUrl());
            AppPreferences.setEntityMap(feed.getAppConfiguration().getEntities());
            // Guarded by a preference flag that is set right after scheduling, so later launches
            // skip it.
            if (!AppPreferences.isRecommendationAlarmSet()) {
                RecommendationsAlarmScheduler.scheduleDailyRefresh(this);
                AppPreferences.setRecommendationAlarm();
            }
        }).flatMap(feed -> navFeedRepo.getNavigationFeed())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed -> showNavigation(feed, entries), error -> Timber.w(error, "No navigation"));
    }

    private void showNavigation(NavigationFeed feed, ArrayObjectAdapter entries) {
        List<NavRow> rows = new ArrayList<>();
        for (NavEntryWrapper wrapper : feed.getNavigation().getNavEntries()) {
            NavEntry entry = wrapper.getNavEntry();
            // A target without a URL falls back to its id as the spec's address.
            LabelUrlSpec spec = new LabelUrlSpec(entry.getTarget().getUrl() != null ? entry.getTarget().getUrl() : entry.getTarget().getId());
            spec.setLabel(entry.getLabel());
            // Each header item's id is its position: 0, 1, 2 and so on.
            rows.add(new NavRow(new ImageCardItem(rows.size(), entry.getLabel(), null), spec));
        }
        // Inserted at the front, ahead of anything already in the adapter.
        entries.addAll(0, rows);
        final VerticalGridView nav = (VerticalGridView) findViewById(R.id.tv_nav);
        // Posted so the rows are laid out before the first one takes focus.
        nav.post(() -> {
            if (nav.getChildCount() > 0) {
                nav.getChildAt(0).requestFocus();
            }
        });
        // A deep link in the intent wins over the first entry's screen; with no link and no
        // entries, nothing loads.
        Uri link = getLink(getIntent());
        if (link != null) {
            showLink(link);
        } else if (!rows.isEmpty()) {
            showScreen(rows.get(0).spec);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so showNavigation, if the navigation feed arrives later, reads this newest
        // intent.
        setIntent(intent);
        Uri link = getLink(intent);
        if (link != null) {
            showLink(link);
        }
    }

    /** A deep link's screen, kept by the InterstitialLoader until it loads; it opens over the screen showing. */
    private void showLink(Uri link) {
        InterstitialLoader.setSpec(new LabelUrlSpec(link.getAuthority() + link.getPath()));
        final LabelUrlSpec spec = InterstitialLoader.getSpec();
        // Cancels the previous load so its late answer cannot replace this screen.
        Subscriptions.unsubscribeAll(screenLoad);
        // With no screen yet, the link's screen replaces the content; otherwise it is stacked over
        // the one showing so back returns to it. doOnTerminate clears the spec on success and on
        // failure alike.
        screenLoad = InterstitialLoader.loadScreen(this)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnTerminate(InterstitialLoader::clearSpec)
                .subscribe(next -> navigate(request(next, screen == null
                        ? NavigationRequest.Action.REPLACE_CONTENT_FRAGMENT : NavigationRequest.Action.LOAD_CONTENT_FRAGMENT)),
                        error -> Timber.w(error, "No screen for %s", spec.toUrl()));
    }

    public static NavigationRequest request(TvGridScreen fragment, NavigationRequest.Action action) {
        NavigationRequest request = new NavigationRequest();
        request.setFragment(fragment);
        request.setAction(action);
        return request;
    }

    /**
     * A screen's request: an item's screen loads over the one showing, which back returns to with
     * its focus; a nav entry's screen replaces what shows, with nothing to go back to.
     */
    public void navigate(NavigationRequest request) {
        // Over an existing screen, the current fragment is hidden, not removed, and the new one
        // added on the back stack.
        if (request.getAction() == NavigationRequest.Action.LOAD_CONTENT_FRAGMENT && screen != null) {
            View focused = getWindow().getDecorView().findFocus();
            TvGridScreen below = screen;
            screen = request.getFragment();
            getSupportFragmentManager().beginTransaction().hide((Fragment) below)
                    .add(R.id.tv_content, (Fragment) screen).addToBackStack(null).commit();
            // One listener per stacked screen; it hears every back stack change and removes itself
            // once its screen is visible again.
            getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
                @Override
                public void onBackStackChanged() {
                    // Only when a pop has shown the hidden screen again does it become current and
                    // get back the focus it had.
                    if (!((Fragment) below).isHidden()) {
                        getSupportFragmentManager().removeOnBackStackChangedListener(this);
                        screen = below;
                        if (focused != null) {
                            focused.requestFocus();
                        }
                    }
                }
            });
        } else if (request.getAction() == NavigationRequest.Action.REPLACE_CONTENT_FRAGMENT
                || request.getAction() == NavigationRequest.Action.LOAD_CONTENT_FRAGMENT) {
            // Clears every stacked screen, so replaced content leaves no back history; LOAD with
            // no screen yet takes this path too.
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            show(request.getFragment());
        }
    }

    /** The item deep link `scheme://type/shortId` of a recommendation's or a search result's intent. */
    private Uri getLink(Intent intent) {
        // Search intents carry the link in the search data extra; others in the intent's data.
        String link = Intent.ACTION_SEARCH.equals(intent.getAction()) || intent.hasExtra(SearchManager.EXTRA_DATA_KEY)
                ? intent.getStringExtra(SearchManager.EXTRA_DATA_KEY) : intent.getDataString();
        // Only links in the app's own scheme count; anything else yields null.
        return link != null && link.startsWith(getString(R.string.app_uri_scheme) + "://") ? Uri.parse(link) : null;
    }

    private void showScreen(final LabelUrlSpec spec) {
        // Cancels a pending screen load, so after quick entry clicks only the last one's screen
        // shows.
        Subscriptions.unsubscribeAll(screenLoad);
        // A new ScreenLoader each time; it injects its own dependencies.
        screenLoad = new ScreenLoader(this).loadScreen(spec)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next -> navigate(request(next, NavigationRequest.Action.REPLACE_CONTENT_FRAGMENT)),
                        error -> Timber.w(error, "No screen for %s", spec.toUrl()));
    }

    private void show(TvGridScreen next) {
        // Only the first shown screen with at least one module stores the feed URL; screens
        // without modules leave it empty for the next.
        if (TextUtils.isEmpty(feedCache.getFeedUrl())) {
            // The first screen's first module is the featured feed the recommendations promote.
            List<Module> modules = ModuleExtractor.extractModules(((Fragment) next).getArguments());
            if (!modules.isEmpty()) {
                feedCache.setFeedUrl(modules.get(0).getDataSource());
            }
        }
        screen = next;
        // commitNow applies the replacement at once instead of later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.tv_content, (Fragment) next).commitNow();
    }

    /**
     * The remote reaches the playing item first; left from a screen's first column (no card to its
     * left in its own row or grid) goes back to the nav entry that opened it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The playback fragment is looked up in the window's root content container, not in
        // tv_content.
        Fragment top = getSupportFragmentManager().findFragmentById(android.R.id.content);
        // A key the playback fragment consumes (returns true for) goes nowhere else.
        if (top instanceof TvPlaybackFragment && ((TvPlaybackFragment) top).onKey(keyCode)) {
            return true;
        }
        View focused = getWindow().getDecorView().findFocus();
        // Only left presses from outside the nav, once a nav entry has had focus.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && focused != null && !isInNav(focused) && navEntry != null) {
            View next = focused.focusSearch(View.FOCUS_LEFT);
            // No view to the left, one inside the nav, or one under another parent means focus is
            // in the first column; for example a row's first card has no left neighbour in its
            // row.
            if (next == null || isInNav(next) || next.getParent() != focused.getParent()) {
                navEntry.requestFocus();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isInNav(View view) {
        View column = findViewById(R.id.tv_nav_column);
        // Walks up the parent chain; a view not under the column returns false.
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == column) {
                return true;
            }
        }
        return false;
    }

    /** Moves the nav column's and the screen's margins as the nav opens or closes. */
    private void setNavOpen(boolean open) {
        // With no screen there is nothing to move, and navOpen keeps its value so the next focus
        // change tries again.
        if (open == navOpen || screen == null) {
            return;
        }
        navOpen = open;
        // Copied so adding the activity's own adjusters leaves the screen's list untouched.
        List<MarginAdjuster> adjusters = new ArrayList<>(screen.getAdjusters());
        adjusters.add(new TvHeaderMarginAdjuster(findViewById(R.id.tv_nav_column)));
        adjusters.add(new SearchOrbMarginAdjuster((SearchOrbView) findViewById(R.id.tv_search_orb)));
        adjusters.add(new MainRowsMarginAdjuster(findViewById(R.id.tv_content)));
        MarginAnimationGroup group = new MarginAnimationGroup(screen, adjusters);
        if (open) {
            group.open();
        } else {
            group.close();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending feed and screen loads so their callbacks do not reach a destroyed
        // activity.
        Subscriptions.unsubscribeAll(navigation, screenLoad);
        super.onDestroy();
    }

    /** A nav entry's row: its header item and the screen it opens. */
    static class NavRow extends ao {
        /**
         * The screen this entry opens when clicked.
         */
        final LabelUrlSpec spec;

        NavRow(ImageCardItem header, LabelUrlSpec spec) {
            super(header);
            this.spec = spec;
        }
    }
}
