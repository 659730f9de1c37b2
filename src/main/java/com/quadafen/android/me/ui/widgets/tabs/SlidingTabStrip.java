/*
 * A horizontal scroll view holding one LinearLayout row of equal-width tabs, with an underline
 * drawn below the selected tab. setViewPager needs a pager whose adapter is already set. Page
 * changes then call select, and adapter data changes call populate, which rebuilds every tab and
 * selects the pager's current page. select, populate and onDraw share the selected index.
 */
package com.quadafen.android.me.ui.widgets.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of a ViewPager, one view per page, with a line under the selected one. The pager's
 * adapter makes the tab views: a TabProvider makes one kind of view for every tab, a
 * TabViewListener one per position; a tab's text is its page title.
 */
public class SlidingTabStrip extends HorizontalScrollView {

    /** Makes each tab's view and hears when it comes and goes. */
    public interface TabViewListener {
        View createView(ViewGroup container, int position);

        void onTabAttached(View tab);

        void onTabDetached(View tab);
    }

    /** Makes the tabs' views and hears which is selected. */
    public interface TabProvider {
        /**
         * viewType is always 0, so every tab is made alike; a TabProvider wins when the adapter is
         * also a TabViewListener.
         */
        View createPageView(ViewGroup container, int viewType);

        void onTabSelected(View v);

        void onTabDeselected(View v);
    }

    private final LinearLayout tabs;
    private final Paint indicatorPaint = new Paint();
    private final int indicatorHeight;
    private ColorStateList textColor;
    private ViewPager pager;
    /**
     * Index of the tab marked selected, or -1 for none; populate resets it because the old tab
     * views are gone.
     */
    private int selected = -1;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        // ViewGroups skip onDraw by default, and the indicator is drawn there.
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Indicator height is 3 dp in pixels: density 2.0 gives 6 px, and 1.5 gives 4.5, which
        // rounds to 5.
        indicatorHeight = Math.round(3 * getResources().getDisplayMetrics().density);
        indicatorPaint.setColor(0xFFFFFFFF);
    }

    public void setIndicatorColor(int color) {
        indicatorPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(ColorStateList color) {
        textColor = color;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            applyTextColor(tabs.getChildAt(i));
        }
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        viewPager.getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        populate();
    }

    private void populate() {
        PagerAdapter adapter = pager.getAdapter();
        // Old tabs are reported detached before removal so a TabViewListener can let them go.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (adapter instanceof TabViewListener) {
                ((TabViewListener) adapter).onTabDetached(tabs.getChildAt(i));
            }
        }
        tabs.removeAllViews();
        selected = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tab;
            if (adapter instanceof TabProvider) {
                tab = ((TabProvider) adapter).createPageView(tabs, 0);
            } else if (adapter instanceof TabViewListener) {
                tab = ((TabViewListener) adapter).createView(tabs, i);
            } else {
                tab = new TextView(getContext());
            }
            // The page title goes into the first TextView found depth first in the tab; a tab with
            // none keeps its own content.
            TextView label = findText(tab);
            if (label != null) {
                label.setText(adapter.getPageTitle(i));
            }
            applyTextColor(tab);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 splits the row equally, so four tabs get a quarter each;
            // fillViewport stretches the row to at least the strip's width.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            if (adapter instanceof TabViewListener) {
                ((TabViewListener) adapter).onTabAttached(tab);
            }
        }
        // With no pages, select is skipped, selected stays -1 and no line is drawn.
        if (adapter.getCount() > 0) {
            select(pager.getCurrentItem());
        }
    }

    private void select(int position) {
        PagerAdapter adapter = pager.getAdapter();
        // The old tab is cleared only if it still exists and differs from position, so picking the
        // same page again sends no deselect and select pair.
        if (selected >= 0 && selected < tabs.getChildCount() && selected != position) {
            tabs.getChildAt(selected).setSelected(false);
            if (adapter instanceof TabProvider) {
                ((TabProvider) adapter).onTabDeselected(tabs.getChildAt(selected));
            }
        }
        // A position past the last tab is still stored, but onDraw's bounds check then draws
        // nothing.
        if (position < tabs.getChildCount() && position != selected) {
            tabs.getChildAt(position).setSelected(true);
            if (adapter instanceof TabProvider) {
                ((TabProvider) adapter).onTabSelected(tabs.getChildAt(position));
            }
        }
        selected = position;
        invalidate();
    }

    private void applyTextColor(View tab) {
        TextView label = findText(tab);
        if (label != null && textColor != null) {
            label.setTextColor(textColor);
        }
    }

    private static TextView findText(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selected >= 0 && selected < tabs.getChildCount()) {
            View tab = tabs.getChildAt(selected);
            // The line runs from the tab's left to right edge at the strip's bottom, 3 dp high.
            // Tab edges are row coordinates, so the line scrolls with the tabs.
            canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
