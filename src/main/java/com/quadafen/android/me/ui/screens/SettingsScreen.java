/*
 * Shows the settings on the shared list view. When the main feed arrives, it builds ordered rows
 * for a notifications section and a general section. It also builds a settings config from the app
 * configuration's legal, support and share parts, and hands both to one adapter the presenter
 * keeps. Taps are told apart by row identity: FAQ opens its URL as a page through the navigation
 * bus, support starts an email to the configured address, and share starts an email with the
 * configured subject and body.
 */
package com.quadafen.android.me.ui.screens;

import android.os.Bundle;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.lists.SettingsAdapter;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.interstitial.specs.LabelUrlSpec;
import com.quadafen.android.me.mail.EmailIntents;
import com.quadafen.android.me.models.app.AppConfiguration;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.models.headline.HeadlineItem;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.ui.views.ListScreenView;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import flow.Layout;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The settings: notifications, then the app's support, legal and sharing links from the main
 * feed.
 */
@Layout(R.layout.screen_list)
public class SettingsScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return SettingsScreen.class;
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
        private final NavigationBus navigationBus;
        /**
         * Created along with the presenter, so the same adapter carries over when a view loads
         * again.
         */
        private final SettingsAdapter adapter = new SettingsAdapter();

        @Inject
        public Presenter(MainFeedRepo mainFeedRepo, ActionBarWrapper actionBar, Flow flow, NavigationBus navigationBus) {
            this.mainFeedRepo = mainFeedRepo;
            this.actionBar = actionBar;
            this.flow = flow;
            this.navigationBus = navigationBus;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            final String title = getView().getContext().getString(R.string.settings_title);
            actionBar.getActionBar().setConfig(ActionBarFactory.createUpBar(flow, getView().getContext()).setTitle(title));
            // The adapter is set before the feed arrives and is filled in place when the feed
            // comes.
            getView().getList().setAdapter(adapter);
            // Every load subscribes again and rebuilds the rows from the current feed.
            mainFeedRepo.getMainFeed().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainFeed>() {
                @Override
                public void call(MainFeed feed) {
                    AppConfiguration config = feed.getAppConfiguration();
                    // A LinkedHashMap keeps insertion order, so the rows reach the adapter in the
                    // order they are put here.
                    Map<String, HeadlineItem> entries = new LinkedHashMap<>();
                    entries.put("HEADER NOTIFICATIONS", item("Notifications", null));
                    entries.put("SHOW NOTIFICATIONS", item("Show notifications", null));
                    entries.put("HEADER GENERAL", item("General", null));
                    // The FAQ row carries the configuration's FAQ URL as its subheadline, and the
                    // click reads it back from there.
                    final HeadlineItem faq = item("FAQ", config.getFaq());
                    // The support and share rows hold no URL; their clicks use the settings config
                    // instead.
                    final HeadlineItem support = item("Support", null);
                    final HeadlineItem share = item("Share", null);
                    entries.put("FAQ", faq);
                    entries.put("SUPPORT", support);
                    entries.put("SHARE", share);
                    final SettingsAdapter.SettingsConfig settings = new SettingsAdapter.SettingsConfig.SettingsConfigBuilder()
                            .setTitle(title)
                            .setLegal(config.getLegal())
                            .setSupport(config.getSupport())
                            .setShare(config.getShare())
                            .build();
                    // Rows are compared with ==, so only these row objects act on a tap; the
                    // notification and header rows have no action here.
                    adapter.registerBinder(HeadlineItem.class, new TypedBindingAdapter.Binder<HeadlineItem>() {
                        @Override
                        public void onClick(HeadlineItem row, View view) {
                            if (row == faq) {
                                openPage("FAQ", faq.getSubHeadline());
                            } else if (row == support) {
                                // The support email takes its subject, body and address from the
                                // config's support part.
                                EmailIntents.sendEmailTo(view.getContext(), settings.support.getSubject(),
                                        settings.support.getBody(), settings.support.getAddress());
                            } else if (row == share) {
                                // The share email names no recipient, only the subject and body.
                                EmailIntents.sendEmail(view.getContext(), settings.share.getSubject(), settings.share.getBody());
                            }
                        }
                    });
                    adapter.setItems(entries, settings);
                }
            });
        }

        /** A web page, as the drawer's web entries open theirs; back returns to the settings. */
        private void openPage(String label, String url) {
            // The spec carries the URL, and the label is the one passed in, "FAQ" for the FAQ row.
            LabelUrlSpec spec = new LabelUrlSpec(url);
            spec.setLabel(label);
            navigationBus.post(new ScreenState(spec));
        }

        /**
         * Builds one row; rows without a link pass null as the subheadline.
         */
        private static HeadlineItem item(String headline, String subHeadline) {
            HeadlineItem item = new HeadlineItem();
            item.setHeadline(headline);
            item.setSubHeadline(subHeadline);
            return item;
        }
    }
}
