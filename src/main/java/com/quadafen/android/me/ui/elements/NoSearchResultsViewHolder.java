/*
 * Holds no data and binds nothing. The private constructor makes create, which inflates the
 * no-results layout into the parent without attaching it, the only way to build one.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * Shown when a search finds nothing.
 */
public class NoSearchResultsViewHolder extends BaseViewHolder {

    private NoSearchResultsViewHolder(View itemView) {
        super(itemView);
    }

    public static NoSearchResultsViewHolder create(ViewGroup parent) {
        return new NoSearchResultsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_search_results, parent, false));
    }
}
