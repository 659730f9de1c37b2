/*
 * A FrameLayout that only ties itself to LoadingScreen.Presenter. The presenter is injected
 * through Mortar at construction, given this view on window attach and dropped on detach, so it
 * holds the view only while the view is attached.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.quadafen.android.me.ui.screens.LoadingScreen;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The first screen's spinner.
 */
public class LoadingView extends FrameLayout {
    @Inject LoadingScreen.Presenter presenter;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }
}
