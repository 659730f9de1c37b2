package android.support.v17.leanback.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for leanback-v17's ListRowPresenter: a row of items side by side. Focus zoom, dimming
 * and shadows are not drawn.
 */
public class ap extends bi {

    public ap(int focusZoomFactor, boolean useFocusDimmer) {
    }

    /** setShadowEnabled: the stand-in draws no shadows. */
    public void a(boolean enabled) {
    }

    @Override
    protected b_2 a(ViewGroup parent) {
        VerticalGridView row = new VerticalGridView(parent.getContext());
        row.setLayoutManager(new LinearLayoutManager(parent.getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate,
                                                         boolean focusedChildVisible) {
                // No animation: the row scrolls to a focused card at once.
                return super.requestChildRectangleOnScreen(parent, child, rect, true, focusedChildVisible);
            }
        });
        return new b_2(row);
    }

    /** Binds the row's items; the stand-in takes their adapter as the row. */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object row) {
        ((VerticalGridView) viewHolder.view).setAdapter((ArrayObjectAdapter) row);
    }
}
