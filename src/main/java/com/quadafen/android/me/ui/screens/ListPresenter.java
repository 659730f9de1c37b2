package com.quadafen.android.me.ui.screens;

import com.quadafen.android.me.ui.views.ListScreenView;

import mortar.ViewPresenter;

/**
 * Fills a local screen's list.
 */
public abstract class ListPresenter extends ViewPresenter<ListScreenView> {
}
