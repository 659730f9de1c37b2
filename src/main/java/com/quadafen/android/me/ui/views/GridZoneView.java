/*
 * A RecyclerView that takes its GridZone.GridPresenter by Mortar injection from its context, hands
 * itself to that presenter on window attach and drops itself on detach. getRecyclerView returns
 * the view itself, since the view is the list.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.quadafen.android.me.ui.zones.GridZone;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * A grid zone's list, which a pager page scrolls under the views above it.
 */
public class GridZoneView extends RecyclerView {
    @Inject GridZone.GridPresenter presenter;

    public GridZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Injection runs in the constructor so presenter is set before onAttachedToWindow uses it.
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

    public RecyclerView getRecyclerView() {
        return this;
    }
}
