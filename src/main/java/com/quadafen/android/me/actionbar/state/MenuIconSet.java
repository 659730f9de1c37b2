/*
 * Holds the menu icon lists per ToolbarMode, which MenuIconController applies by position, and
 * provides three preset sets. Each preset fills only the DEFAULT entry, so in the controller every
 * mode falls back to it.
 */
package com.quadafen.android.me.actionbar.state;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarDimensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MenuIconSet {
  public final Map<ToolbarMode, List<ActionBarDimensions>> iconsByState;

  private MenuIconSet(Map<ToolbarMode, List<ActionBarDimensions>> iconsByState) {
    this.iconsByState = iconsByState;
  }

  public static MenuIconSet createDefault() {
    final Map<ToolbarMode, List<ActionBarDimensions>> icons = new HashMap<>();
    // Order matters: info, favorite and search must line up with the menu's item order. The
    // favorite entry carries two drawables, so the controller can show one for favorited ids and
    // the other otherwise.
    final List<ActionBarDimensions> dList = new ArrayList<>();
    dList.add(new ActionBarDimensions(R.drawable.ic_menu_info_white));
    dList.add(new ActionBarDimensions(R.drawable.ic_menu_favorited_on, R.drawable.ic_menu_favorited_off));
    dList.add(new ActionBarDimensions(R.drawable.ic_menu_search_white));
    icons.put(ToolbarMode.DEFAULT, dList);
    return new MenuIconSet(icons);
  }

  /**
   * Gives a single search icon, applied to the first menu item.
   */
  public static MenuIconSet createSearchOnly() {
    final Map<ToolbarMode, List<ActionBarDimensions>> icons = new HashMap<>();
    final List<ActionBarDimensions> dList = new ArrayList<>();
    dList.add(new ActionBarDimensions(R.drawable.ic_menu_search_white));
    icons.put(ToolbarMode.DEFAULT, dList);
    return new MenuIconSet(icons);
  }

  /**
   * Also a single search icon for the first menu item.
   */
  public static MenuIconSet createMinimal() {
    final Map<ToolbarMode, List<ActionBarDimensions>> icons = new HashMap<>();
    final List<ActionBarDimensions> dList = new ArrayList<>();
    dList.add(new ActionBarDimensions(R.drawable.ic_menu_search_white));
    icons.put(ToolbarMode.DEFAULT, dList);
    return new MenuIconSet(icons);
  }
}
