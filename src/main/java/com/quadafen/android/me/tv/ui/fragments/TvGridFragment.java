/*
 * Builds a scrolling column with one presented grid per module of the screen feed in the
 * arguments, each backed by an adapter filled from the continue-watching list or from the module's
 * data source. Every grid is kept in a list and appended to a focus chain, which answers all four
 * focus queries. Card clicks play the item, resolve a resume item first, or load and navigate to
 * the item's screen. Loads are collected and unsubscribed when the view is destroyed.
 */
package com.quadafen.android.me.tv.ui.fragments;

import android.os.Bundle;
import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.FeedRequests;
import com.quadafen.android.me.repositories.specs.EntitySpec;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.cardlayout.CardPresenterFactory;
import com.quadafen.android.me.tv.loaders.ItemFeedLoader;
import com.quadafen.android.me.tv.loaders.ScreenLoader;
import com.quadafen.android.me.tv.navigation.NavigationRequest;
import com.quadafen.android.me.tv.screenfeed.ModuleExtractor;
import com.quadafen.android.me.tv.ui.TvGridScreen;
import com.quadafen.android.me.tv.ui.activities.MainActivity;
import com.quadafen.android.me.tv.ui.animation.margin.MarginAdjuster;
import com.quadafen.android.me.tv.ui.animation.margin.TvShowsMarginAdjuster;
import com.quadafen.android.me.tv.ui.focus.FocusChain;
import com.quadafen.android.me.tv.ui.presenters.CardPresenter;
import com.quadafen.android.me.tv.ui.presenters.GridPresenter;
import com.quadafen.android.me.tv.ui.presenters.ResumeCardPresenter;
import com.quadafen.android.me.tv.ui.presenters.ShadowListRowPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * A TV screen of its screen feed's modules (ModuleExtractor): one row each (a grid on a grid
 * screen), with its header and the cards its type asks for (CardPresenterFactory), filled from the
 * module's data source, all its pages (a resume module from the continue-watching list). Focus
 * moves from row to row.
 */
public abstract class TvGridFragment extends Fragment implements TvGridScreen {
    /**
     * Filled by MainApplication.inject in onCreateView, so these are null before the view is
     * created.
     */
    @Inject VolleyRequestQueue queue;
    @Inject ContinueWatchingRepo continueWatchingRepo;
    /**
     * Every load this screen starts, unsubscribed together in onDestroyView.
     */
    private final List<Subscription> loads = new ArrayList<>();
    /**
     * Grids in module order; the first is what getGridView reports.
     */
    private final List<VerticalGridView> grids = new ArrayList<>();
    /**
     * Replaced on each view creation, together with clearing grids, so focus links never point at
     * grids of an old view.
     */
    private FocusChain focusChain = new FocusChain();
    private final ShadowListRowPresenter rowPresenter = new ShadowListRowPresenter();
    private BlueprintSpec blueprint;
    private Bundle savedState = new Bundle();
    /**
     * The column of modules, null until the view exists; getAdjusters checks it.
     */
    private View modules;
    private boolean navOpen;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // Injection must come first, since createGrid reads the queue and the continue-watching
        // repo.
        MainApplication.inject(this);
        ScrollView root = new ScrollView(inflater.getContext());
        LinearLayout column = new LinearLayout(inflater.getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        // Wrap-content height lets the column grow past the screen so the ScrollView can scroll
        // it.
        root.addView(column, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        modules = column;
        grids.clear();
        focusChain = new FocusChain();
        // Modules are added in the order the extractor returns them, which is also the focus
        // order.
        for (Module module : ModuleExtractor.extractModules(getArguments())) {
            column.addView(createGrid(column, module));
        }
        return root;
    }

    /**
     * Builds one module's grid: inflates and binds the header, presents the cards, starts filling
     * them, then registers the presented view for focus. Returns the grid presenter's root, which
     * now holds the presented view.
     */
    private View createGrid(ViewGroup parent, Module module) {
        GridPresenter grid = new GridPresenter();
        grid.inflateViewHolder(parent);
        grid.bindModule(module);
        View root = grid.getRootView();
        CardPresenter presenter = CardPresenterFactory.createPresenter(module);
        final ArrayObjectAdapter cards = new ArrayObjectAdapter(presenter);
        // The click carries its module so that playback can find the zone its data source belongs
        // to.
        cards.setOnItemViewClickedListener(item -> open((BaseItem) item, module));
        VerticalGridView gridView = present(grid, cards);
        // Resume cards come straight from the continue-watching list; any other module loads only
        // if it has a data source, so one without stays empty.
        if (presenter instanceof ResumeCardPresenter) {
            cards.addAll(0, continueWatchingRepo.getItems());
        } else if (module.getDataSource() != null) {
            // Each emitted batch is appended at the adapter's current end; a failure is only
            // logged and leaves the row with what it has.
            loads.add(FeedRequests.fetchAllItems(queue, module.getDataSource())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(items -> cards.addAll(cards.size(), items),
                            error -> Timber.w(error, "No items for %s", module.getHeaderText())));
        }
        // The view that present returned is registered, not the presenter's original grid view, so
        // focus lands on the view actually shown.
        grids.add(gridView);
        focusChain.append(gridView);
        return root;
    }

    /**
     * A playable card plays full screen, on through its zone, and a resume card its item; another
     * opens its item's screen over this one, as its deep link does.
     */
    private void open(BaseItem item, Module module) {
        // The feed is read at click time from the same arguments the modules came from.
        ScreenFeed feed = getArguments().getParcelable("screen_feed");
        if (item instanceof PlayableItem) {
            String zoneId = null;
            // Picks the zone whose first module shares this module's data source; with several
            // matches the last wins, and with none, or a null data source, zoneId stays null.
            for (Zone zone : feed.getScreen().getZonesFromWrapper()) {
                if (zone.getModulesFromWrapper().size() > 0 && module.getDataSource() != null
                        && module.getDataSource().equals(zone.getModulesFromWrapper().get(0).getDataSource())) {
                    zoneId = zone.getId();
                }
            }
            play((PlayableItem) item, feed, zoneId);
        } else if (item instanceof ContinueWatchItem) {
            // A resume item is resolved to its full playable item first, its type taken from its
            // id through ItemType.fromMgId.
            loads.add(new ItemFeedLoader(getActivity())
                    .loadFeed(new EntitySpec().setId(item.getShortId()).setItemClass(ItemType.fromMgId(item.getId())))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loaded -> play((PlayableItem) loaded.getItem(), feed, null),
                            error -> Timber.w(error, "No item for %s", item.getId())));
        } else if (item.getEntityType() != null && item.getShortId() != null) {
            // The item's content URL becomes a screen request; once the screen loads, the activity
            // navigates to it as a content fragment.
            final LabelUrlSpec spec = new LabelUrlSpec(new ContentUrlSpec().fromItem(item).toUrl());
            loads.add(new ScreenLoader(getActivity()).loadScreen(spec)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(next -> ((MainActivity) getActivity()).navigate(MainActivity.request(next, NavigationRequest.Action.LOAD_CONTENT_FRAGMENT)),
                            error -> Timber.w(error, "No screen for %s", spec.toUrl())));
        }
    }

    private void play(PlayableItem item, ScreenFeed feed, String zoneId) {
        // Added over the whole content area and put on the back stack, so Back removes playback
        // and returns to this screen.
        getFragmentManager().beginTransaction().add(android.R.id.content, TvPlaybackFragment.create(item, feed, zoneId))
                .addToBackStack(null).commit();
    }

    /**
     * Shows a module's cards under its header: a row of cards side by side, which the row presenter
     * makes and binds in place of the module's grid, padded as that grid is; a grid screen lays them
     * out in columns. Returns the view the cards show in.
     */
    protected VerticalGridView present(GridPresenter grid, ArrayObjectAdapter cards) {
        // The module's own grid view is only a slot: its padding, position and layout params pass
        // to the new view before the slot is removed.
        VerticalGridView slot = grid.getGridView();
        ViewGroup module = (ViewGroup) slot.getParent();
        Presenter.a_2 row = rowPresenter.b(module);
        row.view.setPadding(slot.getPaddingLeft(), slot.getPaddingTop(), slot.getPaddingRight(), slot.getPaddingBottom());
        // Inserting at the slot's index before removing it keeps the new view where the slot was,
        // under the header.
        module.addView(row.view, module.indexOfChild(slot), slot.getLayoutParams());
        module.removeView(slot);
        rowPresenter.a(row, cards);
        return (VerticalGridView) row.view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops load callbacks from touching adapters or the activity after the
        // view is gone.
        Subscriptions.unsubscribeAll(loads.toArray(new Subscription[0]));
        super.onDestroyView();
    }

    @Override
    public void setBlueprint(BlueprintSpec blueprint) {
        this.blueprint = blueprint;
    }

    @Override
    public BlueprintSpec getBlueprint() {
        return blueprint;
    }

    @Override
    public void restoreState(Bundle savedState) {
        this.savedState = savedState;
    }

    @Override
    public Bundle getSavedState() {
        return savedState;
    }

    @Override
    public VerticalGridView getGridView() {
        return grids.isEmpty() ? null : grids.get(0);
    }

    @Override
    public boolean isNavOpen() {
        return navOpen;
    }

    @Override
    public boolean isAnimating() {
        return false;
    }

    @Override
    public void onNavStateChanged(boolean open) {
        navOpen = open;
    }

    @Override
    public List<MarginAdjuster> getAdjusters() {
        // A null modules column means no view yet and gives an immutable empty list; otherwise a
        // fresh mutable list that subclasses may add to.
        return modules == null ? Collections.<MarginAdjuster>emptyList()
                : new ArrayList<MarginAdjuster>(Collections.singletonList(new TvShowsMarginAdjuster(modules)));
    }

    @Override
    public View getPrevious(View current) {
        // All four directions defer to the focus chain built in createGrid.
        return focusChain.getPrevious(current);
    }

    @Override
    public View getNext(View current) {
        return focusChain.getNext(current);
    }

    @Override
    public View getDown(View current) {
        return focusChain.getDown(current);
    }

    @Override
    public View getUp(View current) {
        return focusChain.getUp(current);
    }
}
