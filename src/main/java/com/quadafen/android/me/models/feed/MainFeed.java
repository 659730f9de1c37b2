package com.quadafen.android.me.models.feed;

import com.quadafen.android.me.models.app.AppConfiguration;
import com.quadafen.android.me.models.headline.Headline;

/**
 * The main feed of the app: its configuration and its headline alerts.
 */
public class MainFeed {
    private AppConfiguration appConfiguration;
    private AppMeta appMeta;

    public AppConfiguration getAppConfiguration() {
        return appConfiguration;
    }

    public AppMeta getAppMeta() {
        return appMeta;
    }

    /** The feed's meta data. */
    public static class AppMeta {
        private Headline headline;

        public Headline getHeadline() {
            return headline;
        }
    }
}
