package com.quadafen.android.me.ui.c;

import android.view.View;

/**
 * Callback receiving the clicked view and its list position.
 */
public interface ItemClickListener {
    void onItemClick(View v, int position);
}
