/*
 * Holds no data and binds nothing. The private constructor makes create, which inflates the empty
 * favorites layout into the parent without attaching it, the only way to build one.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * Shown when no series is followed.
 */
public class EmptyFavoritesViewHolder extends BaseViewHolder {

    private EmptyFavoritesViewHolder(View itemView) {
        super(itemView);
    }

    public static EmptyFavoritesViewHolder create(ViewGroup parent) {
        return new EmptyFavoritesViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_favorites, parent, false));
    }
}
