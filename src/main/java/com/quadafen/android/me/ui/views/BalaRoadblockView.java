/*
 * Full-screen roadblock that shows a legal alert message with review and accept buttons. The
 * constructors chain into the three-argument one, which injects from Mortar. onFinishInflate binds
 * the views and then hides the toolbar and locks the drawer closed. Window attach and detach
 * register and drop the view with the presenter. The presenter supplies content through setupView
 * and receives both button clicks.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.actionbar.ActionBarConfig;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.models.app.BalaAppAlert;
import com.quadafen.android.me.models.app.Legal;
import com.quadafen.android.me.ui.screens.BalaRoadblockScreen;

import javax.inject.Inject;

import mortar.Mortar;

public class BalaRoadblockView extends RelativeLayout {
    @Inject
    BalaRoadblockScreen.Presenter presenter;

    @Bind(R.id.bala_message)
    TextView balaMessage;

    @Bind(R.id.bala_review_button)
    TextView reviewButton;

    @Bind(R.id.bala_accept_button)
    TextView acceptButton;

    @Inject
    ActionBarWrapper actionBarWrapper;

    public BalaRoadblockView(final Context context) {
        // Every constructor ends in the three-argument one, so injection runs on each path.
        this(context, null);
    }

    public BalaRoadblockView(final Context context, final AttributeSet
            attrs) {
        this(context, attrs, 0);
    }

    public BalaRoadblockView(final Context context, final AttributeSet
            attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection has to happen here because onFinishInflate already uses actionBarWrapper.
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        configureActionBar();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The presenter drops the view before the superclass detach runs.
        presenter.dropView(this);
        super.onDetachedFromWindow();
    }

    private void configureActionBar() {
        final ActionBarConfig actionBar = new ActionBarConfig(getContext());
        // Hides the toolbar and locks the navigation drawer closed, so neither can be reached
        // while the roadblock shows.
        actionBar.setToolbarVisible(false).setLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        actionBarWrapper.getActionBar().setConfig(actionBar);
    }

    public void setupView(final Legal legal) {
        final BalaAppAlert balaAppAlert = legal.getBalaAppAlert();

        // Without an alert, the three texts keep whatever the layout defines.
        if (balaAppAlert != null) {
            balaMessage.setText(balaAppAlert.getSubHeadline());
            reviewButton.setText(balaAppAlert.getReviewButtonText());
            acceptButton.setText(balaAppAlert.getAcceptButtonText());
        }
    }

    @OnClick(R.id.bala_review_button)
    public void onReviewButtonClick() {
        // Both click handlers only forward to the presenter and keep no state in this view.
        presenter.onReviewClicked();
    }

    @OnClick(R.id.bala_accept_button)
    public void onAcceptButtonClick() {
        presenter.onAcceptClicked();
    }
}
