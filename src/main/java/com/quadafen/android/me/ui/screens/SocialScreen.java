/*
 * Lists the social networks from the main feed's app configuration. Each key and value of the
 * social media map becomes one SocialMediaEntry, in the map's iteration order. A tapped entry
 * starts an ACTION_VIEW intent for its URL. The adapter is created anew on each load and supplies
 * its own layout manager for the shared list, and the toolbar gets an up button and the social
 * title.
 */
package com.quadafen.android.me.ui.screens;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.tabs.SocialMediaAdapter;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.models.social.SocialMediaEntry;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.ui.views.ListScreenView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The brand's social networks, from the main feed; a tapped network opens its page.
 */
@Layout(R.layout.screen_list)
public class SocialScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return SocialScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * Binds the list view's ListPresenter to this screen's presenter.
     */
    @dagger.Module(injects = ListScreenView.class, addsTo = Main.Module.class)
    public static class Module {

        @Provides
        ListPresenter providePresenter(Presenter presenter) {
            return presenter;
        }
    }

    @Singleton
    public static class Presenter extends ListPresenter {
        private final MainFeedRepo mainFeedRepo;
        private final ActionBarWrapper actionBar;
        private final Flow flow;

        @Inject
        public Presenter(MainFeedRepo mainFeedRepo, ActionBarWrapper actionBar, Flow flow) {
            this.mainFeedRepo = mainFeedRepo;
            this.actionBar = actionBar;
            this.flow = flow;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            actionBar.getActionBar().setConfig(ActionBarFactory.createUpBar(flow, getView().getContext())
                    .setTitle(getView().getContext().getString(R.string.social_title)));
            final SocialMediaAdapter adapter = new SocialMediaAdapter(getView().getContext(), SocialScreen.class.getSimpleName());
            // A RecyclerView lays out nothing without a layout manager, so the adapter's manager
            // is set before the adapter.
            getView().getList().setLayoutManager(adapter.createLayoutManager());
            getView().getList().setAdapter(adapter);
            // The binder is registered before the entries arrive, so the first rows shown are
            // already clickable.
            adapter.registerBinder(SocialMediaEntry.class, new TypedBindingAdapter.Binder<SocialMediaEntry>() {
                @Override
                public void onClick(SocialMediaEntry entry, View view) {
                    // The URL is parsed as given, and whichever activity handles ACTION_VIEW for
                    // it is started.
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(entry.getUrl())));
                }
            });
            mainFeedRepo.getMainFeed().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainFeed>() {
                @Override
                public void call(MainFeed feed) {
                    List<SocialMediaEntry> entries = new ArrayList<>();
                    // Each map entry's key and value go into one entry; an empty map leaves the
                    // list empty.
                    for (Map.Entry<String, String> network : feed.getAppConfiguration().getSocialMedia().entrySet()) {
                        entries.add(new SocialMediaEntry(network.getKey(), network.getValue()));
                    }
                    adapter.setEntries(entries);
                }
            });
        }
    }
}
