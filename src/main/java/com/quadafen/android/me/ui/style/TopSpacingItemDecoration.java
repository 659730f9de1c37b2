/*
 * Gives every RecyclerView item a top offset of -1 dp and no other inset, so each item is pulled
 * up by about one dp onto the item above.
 */
package com.quadafen.android.me.ui.style;

import android.content.res.Resources;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

public class TopSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private static final float TOP_OFFSET_DP = -1.0f;

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        final Resources resources = view.getResources();
        // The dp value is converted with the view's display metrics and then rounded: at density
        // 1.5 it gives -1.5 px, which Math.round turns into -1.
        outRect.set(0, Math.round(dpToPx(TOP_OFFSET_DP, resources)), 0, 0);
    }

    private static float dpToPx(final float dp, final Resources resources) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                resources.getDisplayMetrics());
    }
}
