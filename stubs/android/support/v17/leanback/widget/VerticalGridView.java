package android.support.v17.leanback.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Stand-in for leanback-v17's VerticalGridView: a RecyclerView laid out as a vertical grid.
 */
public class VerticalGridView extends RecyclerView {

    public VerticalGridView(Context context) {
        this(context, null);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        GridLayoutManager grid = new GridLayoutManager(context, 4);
        // Its cards are measured again at each layout, at their column's width, as leanback's grid
        // measures its children.
        grid.setMeasurementCacheEnabled(false);
        setLayoutManager(grid);
    }

    public void setNumColumns(int columns) {
        ((GridLayoutManager) getLayoutManager()).setSpanCount(columns);
    }
}
