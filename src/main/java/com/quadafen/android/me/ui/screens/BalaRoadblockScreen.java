package com.quadafen.android.me.ui.screens;

import android.os.Bundle;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.choreography.Screen;
import com.quadafen.android.me.models.feed.MainFeed;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.ui.views.BalaRoadblockView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Singleton;

import flow.Flow;
import flow.Layout;
import mortar.ViewPresenter;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The terms roadblock: the main feed's legal alert, with review and accept. Accepting records the
 * date; either way the roadblock leaves.
 */
@Layout(R.layout.screen_bala_roadblock)
public class BalaRoadblockScreen extends Screen {

    @Override
    public Class<? extends Screen> b() {
        return BalaRoadblockScreen.class;
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    @dagger.Module(injects = BalaRoadblockView.class, addsTo = Main.Module.class)
    public static class Module {
    }

    @Singleton
    public static class Presenter extends ViewPresenter<BalaRoadblockView> {
        private final MainFeedRepo mainFeedRepo;
        private final Flow flow;

        @Inject
        public Presenter(MainFeedRepo mainFeedRepo, Flow flow) {
            this.mainFeedRepo = mainFeedRepo;
            this.flow = flow;
        }

        @Override
        protected void onLoad(Bundle savedInstanceState) {
            super.onLoad(savedInstanceState);
            mainFeedRepo.getMainFeed().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<MainFeed>() {
                @Override
                public void call(MainFeed feed) {
                    if (getView() != null && feed.getAppConfiguration().getLegal() != null) {
                        getView().setupView(feed.getAppConfiguration().getLegal());
                    }
                }
            });
        }

        public void onReviewClicked() {
            flow.goBack();
        }

        public void onAcceptClicked() {
            AppPreferences.setBalaUpdateDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            flow.goBack();
        }
    }
}
