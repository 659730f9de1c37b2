/*
 * Maps route strings to mortar Blueprint screen classes through a static table filled once at
 * class load. Most screens can be reached under both a readable name and a coded identifier; for
 * example, "river" and "ENT_S002_LOGOAN" both give RiverScreen. SearchScreen and LegalScreen can
 * be reached only through their coded identifiers.
 */
package com.quadafen.android.me.layouts;

import mortar.Blueprint;

import com.quadafen.android.me.ui.screens.LegalScreen;
import com.quadafen.android.me.ui.screens.LiveTvScreen;
import com.quadafen.android.me.ui.screens.PagerScreen;
import com.quadafen.android.me.ui.screens.RiverScreen;
import com.quadafen.android.me.ui.screens.SearchScreen;
import com.quadafen.android.me.ui.screens.SeriesDetailScreen;
import com.quadafen.android.me.ui.screens.VideoGuideScreen;

import java.util.HashMap;
import java.util.Map;

public class ScreenRouter {

    private static Map<String, Class<? extends Blueprint>> routes = new HashMap<>();

    static {
        routes.put("seriesDetails", SeriesDetailScreen.class);
        routes.put("videoGuide", VideoGuideScreen.class);
        routes.put("viewPager", PagerScreen.class);
        routes.put("river", RiverScreen.class);
        routes.put("livetv", LiveTvScreen.class);
        routes.put("ENT_S001_LOGOAN", PagerScreen.class);
        routes.put("ENT_S002_LOGOAN", RiverScreen.class);
        routes.put("ENT_S003_LOGOAN", SearchScreen.class);
        routes.put("ENT_S004_LOGOAN", SeriesDetailScreen.class);
        routes.put("ENT_S005_LOGOAN", VideoGuideScreen.class);
        routes.put("ENT_S008_LOGOAN", LiveTvScreen.class);
        routes.put("ENT_S009_LOGOAN", LegalScreen.class);
    }

    /**
     * Uses an exact, case-sensitive match. A route not in the table returns null, so callers need
     * their own fallback.
     */
    public Class<? extends Blueprint> getRoute(String route) {
        return routes.get(route);
    }
}
