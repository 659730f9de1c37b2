/*
 * Keeps the toolbar's current ToolbarMode and performs the visual change between modes: a colour
 * fade on the toolbar background plus a swap of navigation icon and logo, all drawn from one
 * ActionBarConfig. The constructor builds the fades and applies the config's initial mode, icons
 * and background colour, so the helper's toolbar must already exist then. onStateChanged animates
 * and records; setState only records.
 */
package com.quadafen.android.me.actionbar.state;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.ui.a.ColorFadeAnimator;

public class ActionBarStateController {

  private final ActionBarWrapper actionBar;
  private ActionBarConfig config;
  private ToolbarMode state = ToolbarMode.DEFAULT;
  private ColorFadeAnimator headerFade;
  private ColorFadeAnimator dropDownFade;
  private ColorFadeAnimator transparentFade;

  protected ActionBarStateController(@NonNull ActionBarWrapper actionBar, @NonNull ActionBarConfig config) {
    this.actionBar = actionBar;
    this.config = config;

    createAnimators();
    applyInitialStyle();
  }

  /**
   * The header fade runs from background to primary, the drop-down fade from background to
   * secondary, and the last one from secondary to primary; start plays a fade forward and reverse
   * plays it back.
   */
  private void createAnimators() {
    headerFade = new ColorFadeAnimator(config.backgroundColor, config.primaryColor, getToolbar());
    dropDownFade = new ColorFadeAnimator(config.backgroundColor, config.secondaryColor, getToolbar());
    transparentFade = new ColorFadeAnimator(config.secondaryColor, config.primaryColor, getToolbar());
  }

  private void applyInitialStyle() {
    state = config.mode;

    applyNavigationIcon(config.firstIconRes);
    applyLogo(config.secondIconRes);

    // Sets the colour directly so the toolbar begins at the start colour of the header and
    // drop-down fades.
    actionBar.getHelper().getToolbar().setBackgroundColor(config.backgroundColor);
  }

  private View getToolbar() {
    return actionBar.getHelper().getToolbar();
  }

  /**
   * Cancels running fades first so a new transition does not overlap an old one. The two reverse
   * fades return to the background colour with the first icon pair. TRANSPARENT to DROP_DOWN uses
   * the third and fourth icons, and any move into HEADER uses the fifth and sixth. HEADER to
   * DROP_DOWN sets the secondary colour at once, without a fade. Pairs not listed, such as any
   * involving DEFAULT, only record the new mode.
   */
  public void onStateChanged(ToolbarMode previous, ToolbarMode current) {
    if (previous != current) {
      resetAnimators();
      if (previous == ToolbarMode.DROP_DOWN && current == ToolbarMode.TRANSPARENT) {
        dropDownFade.reverse();
        applyNavigationIcon(config.firstIconRes);
        applyLogo(config.secondIconRes);
      } else if (previous == ToolbarMode.TRANSPARENT && current == ToolbarMode.DROP_DOWN) {
        dropDownFade.start();
        applyNavigationIcon(config.thirdIconRes);
        applyLogo(config.fourthIconRes);
      } else if (previous == ToolbarMode.HEADER && current == ToolbarMode.TRANSPARENT) {
        headerFade.reverse();
        applyNavigationIcon(config.firstIconRes);
        applyLogo(config.secondIconRes);
      } else if (previous == ToolbarMode.TRANSPARENT && current == ToolbarMode.HEADER) {
        headerFade.start();
        applyNavigationIcon(config.fifthIconRes);
        applyLogo(config.sixthIconRes);
      } else if (previous == ToolbarMode.DROP_DOWN && current == ToolbarMode.HEADER) {
        transparentFade.start();
        applyNavigationIcon(config.fifthIconRes);
        applyLogo(config.sixthIconRes);
      } else if (previous == ToolbarMode.HEADER && current == ToolbarMode.DROP_DOWN) {
        getToolbar().setBackgroundColor(config.secondaryColor);
        applyNavigationIcon(config.thirdIconRes);
        applyLogo(config.fourthIconRes);
      }
      state = current;
    }
  }

  public void resetAnimators() {
    headerFade.cancel();
    dropDownFade.cancel();
    transparentFade.cancel();
  }

  public void setState(ToolbarMode state) {
    // Records a mode with no fade or icon change; the coordinator uses this when the helper asks
    // to skip a transition.
    this.state = state;
  }

  public ToolbarMode getState() {
    return state;
  }

  private void applyNavigationIcon(@DrawableRes int resId) {
    // A resource id of -1 leaves the current navigation icon in place.
    if (resId != -1) {
      actionBar.getHelper().getToolbar().setNavigationIcon(resId);
    }
  }

  private void applyLogo(@DrawableRes int resId) {
    if (resId != -1) {
      // Needs a view with id toolbar_logo inside the toolbar, and it must be an ImageView; the
      // drawable is loaded through ContextCompat using that view's context.
      final ImageView logoView = (ImageView) actionBar.getHelper().getToolbar().findViewById(R.id.toolbar_logo);
      logoView.setImageDrawable(ContextCompat.getDrawable(logoView.getContext(), resId));
    }
  }
}
