/*
 * A singleton in-memory holder for the most recently set main feed, which is lost when the process
 * ends.
 */
package com.quadafen.android.me.cache;

import com.quadafen.android.me.models.feed.MainFeed;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Keeps the last main feed for the app's run.
 */
@Singleton
public class DataCache {
    private MainFeed mainFeed;

    @Inject
    public DataCache() {
    }

    public MainFeed getMainFeed() {
        return mainFeed;
    }

    public void setMainFeed(MainFeed mainFeed) {
        this.mainFeed = mainFeed;
    }

    /**
     * False while no feed has been stored or the feed has no app configuration; otherwise the
     * configuration's activation flag decides.
     */
    public boolean isMessageCenterEnabled() {
        return mainFeed != null && mainFeed.getAppConfiguration() != null
                && mainFeed.getAppConfiguration().getApptentiveActivation();
    }
}
