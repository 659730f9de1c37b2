/*
 * Container view for a web screen. Its constructors inject the presenter, the action bar wrapper
 * and Flow from the Mortar scope. onFinishInflate binds the title flag, and attaching or detaching
 * the view hands it to or drops it from the presenter. setWebZone adds a child view built for a
 * WebZone in a child Mortar scope. setupActionBar installs an up bar whose title depends on the
 * bound flag.
 */
package com.quadafen.android.me.ui.views;

import mortar.Mortar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindBool;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarFactory;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.ui.screens.AppWebScreen;
import com.quadafen.android.me.ui.zones.WebZone;

import flow.Flow;
import flow.Layouts;

import javax.inject.Inject;

public class AppWebView extends FrameLayout {

    @Inject AppWebScreen.Presenter presenter;
    @BindBool(R.bool.settings_action_bar_title_enabled) boolean displayActionBarTitle;
    @Inject ActionBarWrapper actionBarWrapper;
    @Inject Flow flow;

    public AppWebView(final Context context) {
        super(context);
        Mortar.inject(context, this);
    }

    public AppWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    public AppWebView(final Context context, final AttributeSet
            attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Mortar.inject(context, this);
    }

    public void setWebZone(final WebZone webZone) {
        // requireChild gets or creates the zone's child Mortar scope under this view's scope, and
        // the resulting context lets the created view inject from that scope.
        final Context context  = Mortar.getScope(getContext()).requireChild(webZone).createContext(getContext());
        // Each call adds another child view; earlier children stay in place.
        final View webView = Layouts.createView(context, webZone);
        addView(webView);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills displayActionBarTitle from resources; setupActionBar reads it later.
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Take and drop are paired with window attachment, so the presenter holds this view only
        // while it is attached.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    public void setupActionBar(final String title) {
        final ActionBarConfig actionBar = ActionBarFactory.createUpBar(flow, getContext());

        // When the flag is false, the bar from the factory is used without a title.
        if (displayActionBarTitle) {
            actionBar.setTitle(title);
        }

        actionBarWrapper.getActionBar().setConfig(actionBar);
    }
}
