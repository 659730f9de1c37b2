/*
 * Contract for a TV screen built on a leanback VerticalGridView that holds a BlueprintSpec, saves
 * and restores state in a Bundle, reports nav-open and animating state, and, as a
 * MarginAnimationGroup.Callback and FocusNavigator, handles nav changes.
 */
package com.quadafen.android.me.tv.ui;

import android.os.Bundle;
import android.support.v17.leanback.widget.VerticalGridView;
import android.view.View;

import com.quadafen.android.me.interstitial.specs.BlueprintSpec;
import com.quadafen.android.me.tv.ui.animation.margin.MarginAnimationGroup;
import com.quadafen.android.me.tv.ui.focus.FocusNavigator;

public interface TvGridScreen extends MarginAnimationGroup.Callback, FocusNavigator {

    void setBlueprint(BlueprintSpec blueprint);

    void restoreState(Bundle savedState);

    VerticalGridView getGridView();

    View getView();

    Bundle getSavedState();

    boolean isNavOpen();

    boolean isAnimating();

    BlueprintSpec getBlueprint();

}
