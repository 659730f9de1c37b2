package com.quadafen.android.me.tv.ui.fragments;

import android.support.v17.leanback.widget.VerticalGridView;

/**
 * A grid screen: its modules' cards in columns.
 */
public class GridFragment extends TvGridFragment {
    private static final int COLUMNS = 4;

    @Override
    protected void layOut(VerticalGridView grid) {
        grid.setNumColumns(COLUMNS);
    }
}
