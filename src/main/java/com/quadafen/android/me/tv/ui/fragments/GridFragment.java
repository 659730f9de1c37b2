/*
 * Lays each module's cards in four columns on the module's own grid view, rather than in the row
 * the base screen builds.
 */
package com.quadafen.android.me.tv.ui.fragments;

import android.support.v17.leanback.widget.ArrayObjectAdapter;
import android.support.v17.leanback.widget.VerticalGridView;

import com.quadafen.android.me.tv.ui.presenters.GridPresenter;

/**
 * A grid screen: its modules' cards in columns.
 */
public class GridFragment extends TvGridFragment {
    private static final int COLUMNS = 4;

    @Override
    protected VerticalGridView present(GridPresenter grid, ArrayObjectAdapter cards) {
        grid.getGridView().setNumColumns(COLUMNS);
        grid.bindData(cards);
        // Returned so the base screen keeps this grid for its focus moves.
        return grid.getGridView();
    }
}
