/*
 * A FrameLayout pairing a SlidingTabStrip with a ViewPager. Both are found after inflation, when
 * the strip gets its indicator colour and a colour state list for tab text. Its
 * PagerScreen.Presenter, injected through Mortar, holds the view between window attach and detach.
 * setAdapter joins adapter, page listener and strip, so it needs inflation to have finished.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.screens.PagerScreen;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * A screen's tabs over its pages, which scroll beneath them.
 */
public class PagerView extends FrameLayout {
    @Inject PagerScreen.Presenter presenter;
    private SlidingTabStrip tabStrip;
    private ViewPager pager;

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabStrip = (SlidingTabStrip) findViewById(R.id.tab_strip);
        pager = (ViewPager) findViewById(R.id.pager);
        tabStrip.setIndicatorColor(ContextCompat.getColor(getContext(), R.color.pager_tab_indicator));
        tabStrip.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.selector_tab_state_below_header));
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

    public SlidingTabStrip getTabStrip() {
        return tabStrip;
    }

    /**
     * The adapter goes in first because the strip's setViewPager reads it and registers an
     * observer on it; each call adds one more page listener to the pager, and earlier ones stay.
     */
    public void setAdapter(PagerAdapter adapter, ViewPager.OnPageChangeListener pageListener) {
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(pageListener);
        tabStrip.setViewPager(pager);
    }
}
