/*
 * Moves the toolbar, plus the optional tab strip, footer and header views, vertically as content
 * scrolls, and asks ActionBarCoordinator to refresh the mode after each move. scrollHeaderBy
 * shifts views relative to where they are, settleHeader places them absolutely from the first
 * item's scroll offset, and onScrollFraction reveals the toolbar during page swipes. The expanded
 * flag links these: scrollHeaderBy clears it, settleHeader sets it, and while it is set
 * onScrollFraction does nothing. All positions come from view heights, so the views must be laid
 * out before these calls give sensible results.
 */
package com.quadafen.android.me.actionbar.state;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.models.common.Theme;
import com.quadafen.android.me.ui.ViewObservables;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

import rx.Observable;
import rx.functions.Action1;

public class HeaderScroller {

  private static final boolean ENABLED = true;
  private static final boolean DISABLED = !ENABLED;
  /**
   * The header moves at three quarters of the scroll distance, so 40 px of scroll moves it 30 px.
   */
  private static final float SCROLL_RATIO = 0.75f;

  private final ActionBarWrapper actionBar;
  private final View header;
  private final View footer;
  private final View tabStrip;
  private final ActionBarCoordinator coordinator;

  /**
   * Set to true by settleHeader and to false by scrollHeaderBy; read by computeVisibleFraction.
   */
  private boolean expanded = true;

  private HeaderScroller(@NonNull ActionBarWrapper actionBar, @NonNull ScreenType screenType, @NonNull Context context,
                         @Nullable SlidingTabStrip tabStrip, @Nullable View header, @Nullable View footer, @Nullable Theme theme) {
    this.actionBar = actionBar;
    this.header = header;
    this.footer = footer;
    this.tabStrip = tabStrip;
    coordinator = new ActionBarCoordinator(actionBar, screenType, context, tabStrip, theme);

    observeHeaderHeight();
  }

  public ActionBarWrapper getActionBar() {
    return actionBar;
  }

  /**
   * When there is a header, each emitted header height becomes the y of the tab strip and the
   * footer, placing both directly under it.
   */
  private void observeHeaderHeight() {
    if (header != null) {
      ViewObservables.heightOf(header).subscribe(new Action1<Integer>() {
        @Override
        public void call(Integer headerHeight) {
          setTabStripY(headerHeight);
          setFooterY(headerHeight);
        }
      });
    }
  }

  /**
   * Only brings the bar further into view: a fraction no larger than the part already visible is
   * ignored.
   */
  public void onScrollFraction(float fraction) {
    if (fraction > computeVisibleFraction()) {
      scrollToFraction(fraction);
    }
  }

  /**
   * Returns the fraction of toolbar-plus-tabs height still on screen; for example, a total of 104
   * at y -52 gives 0.5. While expanded, the bar counts as fully visible.
   */
  private float computeVisibleFraction() {
    if (!expanded) {
      return 1 - Math.abs(getActionBarView().getY() / getTotalHeight());
    } else {
      return 1;
    }
  }

  /**
   * Clamps the fraction to [0, 1] and scrolls so the toolbar's y becomes -total + total *
   * fraction. Example: total 104, y -52 and fraction 0.7 give a target of -31.2, so
   * scrollHeaderBy(round(-20.8)) = -21 moves the toolbar to -31.
   */
  private void scrollToFraction(float fraction) {
    if (fraction > 1f) {
      fraction = 1f;
    } else if (fraction < 0f) {
      fraction = 0f;
    }

    float targetY = -getTotalHeight() + getTotalHeight() * fraction;
    scrollHeaderBy(Math.round(getActionBarView().getY() - targetY));
  }

  /**
   * Positive dy moves everything up. The toolbar's y is clamped to [-(toolbar + tab strip height),
   * 0], and the tab strip sits directly under the toolbar. Example: toolbar 56, tabs 48, y 0 and
   * dy 30 give toolbar -30 and tab strip 26; dy 200 clamps the toolbar to -104, which puts the tab
   * strip at -48.
   */
  public void scrollHeaderBy(int dy) {
    final int actionBarHeight = getActionBarView().getHeight();
    final float actionBarY = getActionBarView().getY();
    final int slideDistance = getTabStripHeight() + actionBarHeight;

    float newActionBarY = actionBarY - dy;
    float tabStripY;
    if (newActionBarY > 0) {
      newActionBarY = 0;
      tabStripY = actionBarHeight;
    } else {
      if (newActionBarY <= -slideDistance) {
        newActionBarY = -slideDistance;
        tabStripY = actionBarHeight + newActionBarY;
      } else {
        tabStripY = actionBarHeight + newActionBarY;
      }
    }

    getActionBarView().setY(newActionBarY);
    setTabStripY(tabStripY);

    // The footer follows the tab strip but never goes above y 0.
    if (tabStripY > 0f) {
      setFooterY(tabStripY);
    } else {
      setFooterY(0f);
    }

    // The header moves by the unclamped dy, scaled by the ratio.
    moveHeaderBy(-dy);
    coordinator.refresh();
    expanded = false;
  }

  /**
   * Places views from the first item's absolute scroll offset. While scrollY is below the header
   * height (or toolbar height when there is no header) plus the tab height, the tab strip sits at
   * slideHeight - scrollY. The toolbar stays at 0 until the tab strip rises past the toolbar's
   * bottom, then is pushed up with it. Example: header 200, toolbar 56, tabs 48 and scrollY 170
   * give tab strip 30 and toolbar -26. Scrolling further hides both fully, and a negative scrollY
   * moves nothing.
   */
  public void settleHeader(int scrollY) {
    final int slideHeight = getSlideHeight();
    final int slideDistance = slideHeight + getTabStripHeight();

    if (scrollY >= 0 && scrollY < slideDistance) {
      final int actionBarHeight = getActionBarView().getHeight();
      final int tabStripY = slideHeight - scrollY;
      setTabStripY(tabStripY);
      moveHeaderFrom(-scrollY);
      // The footer stops following once the header has scrolled fully away; the fully scrolled
      // branch below puts it at 0.
      if (scrollY < slideHeight) {
        setFooterY(tabStripY);
      }
      if (tabStripY < actionBarHeight) {
        getActionBarView().setY(tabStripY - actionBarHeight);
      } else {
        getActionBarView().setY(0);
      }
    } else if (scrollY >= slideDistance) {
      final int tabStripHeight = getTabStripHeight();
      final int actionBarHeight = getActionBarView().getHeight();
      setTabStripY(-tabStripHeight);
      getActionBarView().setY(-tabStripHeight - actionBarHeight);
      setFooterY(0);
    }

    // At the very top the coordinator is asked for HEADER. Otherwise TRANSPARENT is requested only
    // right after a relative scroll, so repeated settles keep the last requested mode.
    if (scrollY == 0) {
      coordinator.expand();
    } else {
      if (!expanded) {
        coordinator.collapse();
      }
    }

    coordinator.refresh();
    expanded = true;
  }

  /**
   * Moves header relatively by the given delta, scaled by the scroll ratio
   *
   * @param delta offset
   */
  private void moveHeaderBy(int delta) {
    if (header != null) {
      setHeaderY(header.getY() + delta * SCROLL_RATIO);
    }
  }

  /**
   * Moves header from top to the given scroll offset, scaled by the scroll ratio
   *
   * @param scrollOffset first item's offset
   */
  private void moveHeaderFrom(int scrollOffset) {
    setHeaderY(scrollOffset * SCROLL_RATIO);
  }

  private void setTabStripY(float y) {
    if (tabStrip != null) {
      tabStrip.setY(y);
    }
  }

  private void setFooterY(float y) {
    if (footer != null) {
      footer.setY(y);
    }
  }

  private void setHeaderY(float y) {
    if (header != null) {
      header.setY(y);
    }
  }

  public int getTotalHeight() {
    return getTabStripHeight() + getActionBarHeight();
  }

  public View getTabStrip() {
    return tabStrip;
  }

  public View getHeader() {
    return header;
  }

  public ActionBarCoordinator getCoordinator() {
    return coordinator;
  }

  /**
   * Chooses what to measure for the visible top area: the toolbar height once when nothing else
   * exists, the header alone, toolbar plus tabs, or header plus tabs.
   */
  public Observable<Integer> observeHeight() {
    if (header == null && getTabStrip() == null) {
      return Observable.just(getActionBarView().getHeight());
    } else {
      if (header != null && getTabStrip() == null) {
        return ViewObservables.heightOf(header);
      } else if (getTabStrip() != null && header == null) {
        return ViewObservables.sumHeights(getActionBarView(), getTabStrip());
      } else {
        return ViewObservables.sumHeights(header, getTabStrip());
      }
    }
  }

  private int getTabStripHeight() {
    return tabStrip == null ? 0 : tabStrip.getHeight();
  }

  /**
   * Distance the tab strip slides before reaching the top: the header's height, or the toolbar's
   * height when there is no header.
   */
  private int getSlideHeight() {
    return header == null ? getActionBarView().getHeight() : header.getHeight();
  }

  private int getActionBarHeight() {
    return getActionBarView() == null ? 0 : getActionBarView().getHeight();
  }

  private View getActionBarView() {
    return actionBar.getHelper().getToolbar();
  }

  /**
   * Collects the required toolbar wrapper, screen type and context, plus an optional tab strip,
   * header, footer and theme. build creates the coordinator and subscribes to the header height at
   * once.
   */
  public static class Builder {

    final ActionBarWrapper actionBar;
    final ScreenType host;
    final Context context;
    private SlidingTabStrip tabStrip;
    private View header;
    private View footer;
    private Theme theme;

    public Builder(@NonNull ActionBarWrapper actionBar, @NonNull ScreenType screenType, @NonNull Context context) {
      this.actionBar = actionBar;
      host = screenType;
      this.context = context;
    }

    public HeaderScroller build() {
      return new HeaderScroller(actionBar, host, context, tabStrip, header, footer, theme);
    }

    public Builder setTabStrip(SlidingTabStrip tabStrip) {
      this.tabStrip = tabStrip;
      return this;
    }

    public Builder setHeader(View header) {
      this.header = header;
      return this;
    }

    public Builder setFooter(View footer) {
      this.footer = footer;
      return this;
    }

    public Builder setTheme(Theme theme) {
      this.theme = theme;
      return this;
    }
  }
}
