/*
 * Maps screen driver strings to Blueprint classes through one static table. The table is filled
 * once when the class loads, and every instance shares it. Besides the generic "grid", "list" and
 * "webview" drivers, five coded drivers also map to GridZone.
 */
package com.quadafen.android.me.layouts;

import mortar.Blueprint;

import com.quadafen.android.me.ui.zones.GridZone;
import com.quadafen.android.me.ui.zones.OneColumnGridZone;
import com.quadafen.android.me.ui.zones.WebZone;

import java.util.HashMap;
import java.util.Map;

public class ZoneRegistry {
    private static Map<String, Class<? extends Blueprint>> zoneClasses;

    static {
        zoneClasses = new HashMap<>();
        zoneClasses.put("grid", GridZone.class);
        zoneClasses.put("list", OneColumnGridZone.class);
        zoneClasses.put("webview", WebZone.class);
        zoneClasses.put("ENT_M048_CCAN", GridZone.class);
        zoneClasses.put("ENT_M008_CCAN", GridZone.class);
        zoneClasses.put("ENT_M013_CCAN", GridZone.class);
        zoneClasses.put("ENT_Z002_CCAN", GridZone.class);
        zoneClasses.put("ENT_Z004_CCAN", GridZone.class);
    }

    /**
     * Returns null for a driver that is not in the table.
     */
    public Class<? extends Blueprint> getZoneClass(String screenDriver) {
        return zoneClasses.get(screenDriver);
    }

    /**
     * Because no entry holds a null class, this gives the same answer as
     * getZoneClass(screenDriver) != null.
     */
    public boolean hasZone(String screenDriver) {
        return zoneClasses.containsKey(screenDriver);
    }
}
