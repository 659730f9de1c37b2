/*
 * Gives GridZone a one-column variant, laid out with zone_grid. Its presenter passes all nine
 * dependencies straight to GridZone.GridPresenter and changes only the column count.
 */
package com.quadafen.android.me.ui.zones;

import android.content.res.Resources;
import android.os.Bundle;

import com.quadafen.android.me.analytics.omniture.reporting.action.ActionReporting;
import com.quadafen.android.me.analytics.omniture.reporting.search.SearchReporting;
import com.quadafen.android.me.bus.LocalBus;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.RotationBus;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.repositories.NowPlayingRepo;
import com.quadafen.android.me.repositories.PaginableBucketRepo;

import flow.Layout;

import javax.inject.Inject;
import javax.inject.Singleton;

@Layout(com.mtvn.logoandroid.R.layout.zone_grid)
public class OneColumnGridZone extends GridZone {

    @Singleton
    public static class OneColumnGridPresenter extends GridZone.GridPresenter {

        /**
         * The constructor is package-private and adds no state; the argument order must match the
         * superclass constructor exactly.
         */
        @Inject
        OneColumnGridPresenter(Bundle args,
                               PaginableBucketRepo bucketRepo,
                               NavigationBus navigationBus,
                               LocalBus localBus,
                               LifecyclePresenter lifecyclePresenter,
                               NowPlayingRepo nowPlayingRepo,
                               RotationBus rotationBus,
                               SearchReporting searchReporting,
                               ActionReporting actionReporting) {
            super(args, bucketRepo, navigationBus, localBus, lifecyclePresenter, nowPlayingRepo, rotationBus, searchReporting, actionReporting);
        }

        /**
         * Returns 1 whatever the resources, so the column count does not depend on screen
         * configuration.
         */
        @Override
        protected int getColumnCount(final Resources resources) {
            return 1;
        }
    }
}
