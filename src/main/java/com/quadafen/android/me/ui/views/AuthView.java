/*
 * Hosts the auth component's sign-in form. A progress bar shows until showLoginForm hides it and
 * places the supplied fragment, tagged TVE_FRAGMENT_TAG, into this view's container through the
 * activity's support FragmentManager. The constructors inject, onFinishInflate binds views, and
 * window attach and detach take and drop the presenter. On detach the tagged fragment is also
 * removed, so the form does not outlive the view. setupActionBar builds a back-arrow bar that
 * navigates back through Flow.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.BindBool;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarBuilder;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.ui.screens.AuthScreen;
import com.quadafen.android.tveauthcomponent.constants.TVEAuthConstants;

import flow.Flow;

import javax.inject.Inject;

import mortar.Mortar;

public class AuthView extends FrameLayout {

    @Inject AuthScreen.Presenter presenter;
    @Bind(R.id.progress_bar) ProgressBar progressBar;
    @Inject ActionBarWrapper actionBarWrapper;
    @Inject Flow flow;
    @Inject ActivityWrapper activityWrapper;
    @BindBool(R.bool.auth_action_bar_title_enabled) boolean displayActionBarTitle;

    public AuthView(final Context context) {
        super(context);
        Mortar.inject(context, this);
    }

    public AuthView(final Context context, final AttributeSet
            attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    public AuthView(final Context context, final AttributeSet
            attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Mortar.inject(context, this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
        // Looks up the fragment by the same tag showLoginForm used. The isDestroyed check skips
        // removal once the FragmentManager is gone. commitAllowingStateLoss lets the removal go
        // through even after state has been saved.
        FragmentManager fragments = getFragmentManager();
        Fragment form = fragments.findFragmentByTag(TVEAuthConstants.TVE_FRAGMENT_TAG);
        if (form != null && !fragments.isDestroyed()) {
            fragments.beginTransaction().remove(form).commitAllowingStateLoss();
        }
    }

    /**
     * Shows the component's sign-in form in place of the progress bar.
     */
    public void showLoginForm(final Fragment form) {
        hideProgress();
        // replace uses this view's id as the container id, so the view needs an id, and any
        // fragment already in that container is removed first.
        getFragmentManager().beginTransaction()
                .replace(getId(), form, TVEAuthConstants.TVE_FRAGMENT_TAG)
                .commitAllowingStateLoss();
    }

    private FragmentManager getFragmentManager() {
        // Requires the wrapped activity to be a FragmentActivity; any other type throws
        // ClassCastException.
        return ((FragmentActivity) activityWrapper.getActivity()).getSupportFragmentManager();
    }

    public void setupActionBar(final String title) {
        final ActionBarConfig actionBar = new ActionBarBuilder()
                .setContext(getContext())
                .setColorRes(R.color.actionbar_background)
                .setNavIconRes(R.drawable.ic_menu_back_arrow)
                .setTitle(displayActionBarTitle ? title : null)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The back arrow pops the Flow back stack.
                        flow.goBack();
                    }
                })
                .build();

        actionBarWrapper.getActionBar().setConfig(actionBar);
    }

    public void hideProgress() {
        // GONE also releases the bar's layout space.
        progressBar.setVisibility(GONE);
    }
}
