package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.support.v17.leanback.widget.VerticalGridView;
import android.support.v17.leanback.widget.bm;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.tv.cardlayout.CardSizes;
import com.quadafen.android.me.ui.widgets.textview.StyledTextView;

public class GridPresenter extends BaseGridPresenter {

    /**
     * Both views are bound in createGridView and are null until then, so the header methods must
     * not run earlier.
     */
    @Bind(R.id.header)
    StyledTextView header;

    @Bind(R.id.grid)
    VerticalGridView verticalGridView;

    @Override
    protected int getGridLayoutId() {
        return R.layout.tv_vertical_grid;
    }

    @Override
    protected VerticalGridView createGridView(View rootView) {
        // Fills header and verticalGridView from rootView. Binding throws if either id is missing.
        ButterKnife.bind(this, rootView);
        return verticalGridView;
    }

    /**
     * @param data to bind the grid data to
     */
    public void bindData(Object data) {
        // viewHolder might be null if bindData is called before onCreateViewHolder
        if (viewHolder != null) {
            onBindViewHolder(viewHolder, data);
        }
    }

    /**
     * Set the header text in the grid view if a text is provided
     *
     * @param headerText local to be used as the header text
     */
    public void setHeaderText(String headerText) {
        // Null or empty text keeps the previous text and visibility.
        if (!TextUtils.isEmpty(headerText)) {
            header.setText(headerText);
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Display the header if a text as been set
     */
    public void showHeaderIfSet() {
        // Checks the current text, so this restores a header that hideHeader hid.
        if (!TextUtils.isEmpty(header.getText())) {
            header.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide the header
     */
    public void hideHeader() {
        header.setVisibility(View.GONE);
    }

    /**
     * Sets the module to derive most of its data/UI specifics from.
     *
     * @param module the module from where we want get our data/UI specifics.
     */
    public void bindModule(Module module) {
        // module must not be null. Its header text and type drive the header and the padding.
        setHeaderText(module.getHeaderText());
        applyGridPadding(module.getType());
    }

    /**
     * Applies padding according to type of grid.
     *
     * @param moduleType the type of module to be rendered.
     */
    private void applyGridPadding(String moduleType) {
        // Skipped when the grid view is not bound yet, so no padding is applied.
        if (verticalGridView != null) {
            Context context = verticalGridView.getContext();
            int paddingTop = context.getResources()
                    .getDimensionPixelSize(R.dimen.tv_shows_grid_padding_top);
            int paddingLeft = 0;
            int paddingBottom = 0;

            // 16x9 grids get their own left and a bottom inset, and other grids only a left inset.
            // Top padding is shared and right padding is always 0.
            if (CardSizes.isSixteenByNine(moduleType)) {
                // if modules appears to have a 16x9 display we pad a bit on the bottom as well
                paddingLeft = context.getResources()
                        .getDimensionPixelSize(R.dimen.tv_shows_grid_16x9_padding_left);
                paddingBottom = context.getResources()
                        .getDimensionPixelSize(R.dimen.tv_shows_grid_16x9_padding_bottom);
            } else {
                paddingLeft = context.getResources()
                        .getDimensionPixelSize(R.dimen.tv_shows_grid_1x1_padding_left);
            }

            verticalGridView.setPadding(paddingLeft, paddingTop, 0, paddingBottom);
        }
    }

    @Override
    protected bm.b_2 createItemAlignment() {
        bm.b_2 itemAlignment = new bm.b_2();
        itemAlignment.a(0.0f, 0.0f);
        itemAlignment.a(0);
        return itemAlignment;
    }

}
