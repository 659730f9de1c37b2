/*
 * Built only through create, which inflates the nav item layout; bind takes a NavEntry and sets
 * only its label text.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.navigation.NavEntry;

/**
 * A drawer entry: its label, over a border that the last entry hides.
 */
public class NavViewHolder extends BaseViewHolder {
    /**
     * Public so the code that owns the list can hide it for the last entry; bind never touches its
     * visibility, so a reused holder keeps whatever visibility was last set.
     */
    public final View bottomBorder;
    private final TextView label;

    private NavViewHolder(View itemView) {
        super(itemView);
        label = (TextView) itemView.findViewById(R.id.title);
        bottomBorder = itemView.findViewById(R.id.bottom_border);
    }

    public static NavViewHolder create(ViewGroup parent) {
        return new NavViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nav, parent, false));
    }

    public void bind(NavEntry entry) {
        super.bind(entry);
        label.setText(entry.getLabel());
    }
}
