/*
 * Holds no data and binds nothing. The private constructor makes create, which inflates the
 * spinner layout into the parent without attaching it, the only way to build one.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * The row shown while a page loads.
 */
public class SpinnerViewHolder extends BaseViewHolder {

    private SpinnerViewHolder(View itemView) {
        super(itemView);
    }

    public static SpinnerViewHolder create(ViewGroup parent) {
        return new SpinnerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner, parent, false));
    }
}
