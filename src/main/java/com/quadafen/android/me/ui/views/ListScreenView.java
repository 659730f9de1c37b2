/*
 * A FrameLayout wrapping a RecyclerView that gets a vertical LinearLayoutManager once inflation
 * ends. Its ListPresenter comes from Mortar injection in the constructor, gets the view on window
 * attach and loses it on detach, and reaches the list through getList.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.screens.ListPresenter;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * A local screen's list; its screen's module gives the presenter that fills it.
 */
public class ListScreenView extends FrameLayout {
    @Inject ListPresenter presenter;
    private RecyclerView list;

    public ListScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list is looked up here because the children exist only after inflation finishes;
        // getList returns null before this runs.
        list = (RecyclerView) findViewById(R.id.grid);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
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

    public RecyclerView getList() {
        return list;
    }
}
