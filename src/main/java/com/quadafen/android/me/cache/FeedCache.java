package com.quadafen.android.me.cache;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The address of the featured feed the TV start stored, whose first promotion is recommended.
 */
@Singleton
public class FeedCache {

    @Inject
    public FeedCache() {
    }

    public void setFeedUrl(String url) {
        AppPreferences.setFeaturedUrl(url);
    }

    public String getFeedUrl() {
        return AppPreferences.getFeaturedUrl();
    }
}
