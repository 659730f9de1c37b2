package com.quadafen.android.me.ui.elements;

import android.view.View;

import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * Stands for an item that has no layout.
 */
public class GenericErrorViewHolder extends BaseViewHolder {

    public GenericErrorViewHolder(View itemView) {
        super(itemView);
    }
}
