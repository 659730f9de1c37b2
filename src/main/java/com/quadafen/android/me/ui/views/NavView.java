/*
 * A LinearLayout holding a navigation RecyclerView and a logo ImageView, both looked up after
 * inflation, when the list also gets a vertical LinearLayoutManager. Its Nav.Presenter, injected
 * through Mortar, holds the view between window attach and detach. The public methods hand out the
 * list, close an enclosing drawer and set the logo image.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.zones.Nav;

import javax.inject.Inject;

import mortar.Mortar;

/**
 * The drawer: the navigation entries, and the TV provider's logo while signed in.
 */
public class NavView extends LinearLayout {
    @Inject Nav.Presenter presenter;
    private RecyclerView navRecyclerView;
    private ImageView mvpdLogo;

    public NavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Mortar.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        navRecyclerView = (RecyclerView) findViewById(R.id.nav_list);
        navRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mvpdLogo = (ImageView) findViewById(R.id.mvpd_logo);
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

    public RecyclerView getNavRecyclerView() {
        return navRecyclerView;
    }

    public void closeDrawer() {
        ViewParent parent = getParent();
        // Nothing happens unless the direct parent is a DrawerLayout; START means the layout's
        // start edge, which follows right-to-left layouts.
        if (parent instanceof DrawerLayout) {
            ((DrawerLayout) parent).closeDrawer(Gravity.START);
        }
    }

    public void setMvpdLogoUrl(String url) {
        // A null url hides the logo so it takes no space; any other string shows it and has Glide
        // load that url into it.
        if (url == null) {
            mvpdLogo.setVisibility(View.GONE);
        } else {
            mvpdLogo.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(url).into(mvpdLogo);
        }
    }
}
