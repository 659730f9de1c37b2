/*
 * Assigns menu item icons for a ToolbarMode from a MenuIconSet, matching list entries to menu
 * items by index. It also keeps a set of item ids marked as favorites, which get a different
 * drawable. A change to favorites shows only on the next setState call.
 */
package com.quadafen.android.me.actionbar.state;

import android.view.Menu;
import android.view.MenuItem;

import com.quadafen.android.me.actionbar.ActionBarDimensions;
import com.quadafen.android.me.actionbar.ActionBarWrapper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MenuIconController {

  private final ActionBarWrapper actionBar;
  private final MenuIconSet menuSet;
  private final Set<Integer> favoriteIds;

  public MenuIconController(ActionBarWrapper actionBar, MenuIconSet icons) {
    this.actionBar = actionBar;
    menuSet = icons;
    favoriteIds = new HashSet<>();
    // Applies the DEFAULT icons right away, so the helper's menu must already be available.
    setState(ToolbarMode.DEFAULT);
  }

  public void setState(ToolbarMode mode) {
    updateIcons(mode);
    refreshMenuVisibility(mode);
    refreshOverflow(mode);
  }

  /**
   * Uses the list for the mode, or the DEFAULT list when the mode has none. Entries beyond the
   * menu's size are skipped. Favorited ids get getWidthRes and all others get getHeightRes.
   */
  private void updateIcons(ToolbarMode mode) {
    final List<ActionBarDimensions> set = menuSet.iconsByState.get(mode);
    final Menu menu = actionBar.getHelper().getMenu();
    List<ActionBarDimensions> items = set == null ? menuSet.iconsByState.get(ToolbarMode.DEFAULT) : set;
    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        final ActionBarDimensions icon = items.get(i);
        if (menu.size() > i) {
          final MenuItem item = menu.getItem(i);
          if (favoriteIds.contains(item.getItemId())) {
            item.setIcon(icon.getWidthRes());
          } else {
            item.setIcon(icon.getHeightRes());
          }
        }
      }
    }
  }

  private void refreshMenuVisibility(ToolbarMode state) {
  }

  private void refreshOverflow(ToolbarMode state) {

  }

  public void addFavorite(int id) {
    favoriteIds.add(id);
  }

  public void removeFavorite(int id) {
    favoriteIds.remove(id);
  }


}
