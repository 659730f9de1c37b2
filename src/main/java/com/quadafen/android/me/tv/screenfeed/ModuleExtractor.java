package com.quadafen.android.me.tv.screenfeed;

import android.os.Bundle;

import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.feed.Zone;

import java.util.ArrayList;
import java.util.List;

import static com.quadafen.android.me.tv.entitlements.ZoneTypes.ZONE_TYPE_Z006;
import static com.quadafen.android.me.tv.entitlements.ZoneTypes.ZONE_TYPE_Z007;

public class ModuleExtractor {

  /**
   * Grab module collection from incoming extras.
   *
   * @param extras The extras from the incoming {@link Intent}.
   * @return A List of {@link Module}s which may be empty if for any reason no data can be retrieved using the extras
   * and the current implementation.
   */
  public static List<Module> extractModules(Bundle extras) {
    // Returns an empty list when the extras, the parcelled "screen_feed" or its zones are missing.
    List<Module> moduleList = new ArrayList<>();
    if (extras != null) {
      ScreenFeed screenFeed = extras.getParcelable("screen_feed");
      if (screenFeed != null) {
        List<Zone> zones = screenFeed.getScreen().getZonesFromWrapper();

        if (zones != null && !zones.isEmpty()) {
          // The first zone's type sets the run. Zones of that type, plus any Z006 or Z007 zones,
          // are collected in order until another type appears. Example: zone types [A, A, Z006, B,
          // A] give the modules of the first three zones only.
          String type = zones.get(0).getType();

          for (Zone zone : zones) {
            final String value = zone.getType();
            if (value.equalsIgnoreCase(type)) {
              moduleList.addAll(zone.getModulesFromWrapper());
            } else if (value.equalsIgnoreCase(ZONE_TYPE_Z006) || value.equalsIgnoreCase(ZONE_TYPE_Z007)) {
              moduleList.addAll(zone.getModulesFromWrapper());
            } else {
              // stop at the first zone of any other type
              return moduleList;
            }
          }
        }
      }
    }

    return moduleList;
  }
}
