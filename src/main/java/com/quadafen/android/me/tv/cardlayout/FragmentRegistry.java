/*
 * Maps series type strings to the screen class that shows that series; callers receive a Class and
 * instantiate it themselves. The table is filled once in the static initializer, and
 * getFragmentClass is an instance method reading that shared static map.
 */
package com.quadafen.android.me.tv.cardlayout;

import com.quadafen.android.me.tv.ui.TvGridScreen;
import com.quadafen.android.me.tv.ui.fragments.ContentRowsFragment;
import com.quadafen.android.me.tv.ui.fragments.GridFragment;
import com.quadafen.android.me.tv.ui.fragments.LegalFragment;
import com.quadafen.android.me.tv.ui.fragments.MeFragment;
import com.quadafen.android.me.tv.ui.fragments.SeriesDetailFragment;

import java.util.HashMap;
import java.util.Map;

import static com.quadafen.android.me.tv.entitlements.SeriesTypes.SERIES_TYPE_S001;
import static com.quadafen.android.me.tv.entitlements.SeriesTypes.SERIES_TYPE_S002;
import static com.quadafen.android.me.tv.entitlements.SeriesTypes.SERIES_TYPE_S004;
import static com.quadafen.android.me.tv.entitlements.SeriesTypes.SERIES_TYPE_S007;
import static com.quadafen.android.me.tv.entitlements.SeriesTypes.SERIES_TYPE_S009;

public class FragmentRegistry {

  private static Map<String, Class<? extends TvGridScreen>> fragmentByType =
      new HashMap<>();

  static {
    fragmentByType.put(SERIES_TYPE_S001, ContentRowsFragment.class);
    fragmentByType.put(SERIES_TYPE_S002, GridFragment.class);
    fragmentByType.put(SERIES_TYPE_S004, SeriesDetailFragment.class);
    fragmentByType.put(SERIES_TYPE_S007, MeFragment.class);
    fragmentByType.put(SERIES_TYPE_S009, LegalFragment.class);
  }

  /**
   * Null for a null type or any type without an entry, including S003 and S005, which SeriesTypes
   * declares but the table does not map.
   */
  public Class<? extends TvGridScreen> getFragmentClass(String type) {
    return fragmentByType.get(type);
  }
}
