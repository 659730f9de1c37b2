/*
 * Holds no data and binds nothing. The private constructor makes create, which inflates the empty
 * continue-watching layout into the parent without attaching it, the only way to build one.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * Shown when nothing is being watched.
 */
public class EmptyContinueViewHolder extends BaseViewHolder {

    private EmptyContinueViewHolder(View itemView) {
        super(itemView);
    }

    public static EmptyContinueViewHolder create(ViewGroup parent) {
        return new EmptyContinueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_continue_watching, parent, false));
    }
}
