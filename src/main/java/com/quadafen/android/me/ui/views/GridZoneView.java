package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.zones.GridZone;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * A grid zone's list.
 */
public class GridZoneView extends FrameLayout {
    @Inject GridZone.GridPresenter presenter;
    private RecyclerView recyclerView;

    public GridZoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) findViewById(R.id.grid);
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
        return recyclerView;
    }
}
