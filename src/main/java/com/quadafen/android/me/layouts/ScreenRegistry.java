/*
 * Resolves a screen name string to the class of the screen to show. It uses a static map built
 * once at class load from the private ScreenType enum. Names can share a class: "continue" and
 * "favorites" both map to ContinueWatchingScreen, so the class alone does not tell which name was
 * used.
 */
package com.quadafen.android.me.layouts;

import com.quadafen.android.me.ui.screens.AuthScreen;
import com.quadafen.android.me.ui.screens.BalaRoadblockScreen;
import com.quadafen.android.me.ui.screens.ContinueWatchingScreen;
import com.quadafen.android.me.ui.screens.SearchScreen;
import com.quadafen.android.me.ui.screens.SettingsScreen;
import com.quadafen.android.me.ui.screens.SocialScreen;

import java.util.HashMap;
import java.util.Map;

public class ScreenRegistry {
    /**
     * Filled only by the static block. A repeated name would overwrite the earlier entry, and none
     * of the current names repeat.
     */
    private static Map<String, Class<?>> classByName = new HashMap<>();

    static {
        for (ScreenType screenType : ScreenType.values()) {
            classByName.put(screenType.getName(), screenType.getKlazz());
        }
    }

    /**
     * The following enum is used to map a screen's string name to its corresponding
     * Java class
     */
    private enum ScreenType {
        SETTINGS("settings", SettingsScreen.class),
        SOCIAL("social", SocialScreen.class),
        SEARCH("search", SearchScreen.class),
        TVE("tve", AuthScreen.class),
        CONTINUE("continue", ContinueWatchingScreen.class),
        FAVORITES("favorites", ContinueWatchingScreen.class),
        BALA("bala_roadblock", BalaRoadblockScreen.class),;

        private String name;
        private Class<?> klazz;

        ScreenType(String name, Class<?> klazz) {
            this.name = name;
            this.klazz = klazz;
        }

        public String getName() {
            return name;
        }

        public Class<?> getKlazz() {
            return klazz;
        }
    }

    /**
     * Uses an exact, case-sensitive match. For example, "search" gives SearchScreen, while
     * "Search", an unknown name or null gives null.
     */
    public Class<?> getScreenClass(String key) {
        return classByName.get(key);
    }

}
