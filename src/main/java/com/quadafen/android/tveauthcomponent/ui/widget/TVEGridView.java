/*
 * A GridView that sets its own column count, spacing, top padding and, on wide pickers, its own
 * width from a count passed in by the caller. The constructor reads android:numColumns from the
 * layout, defaulting to 3, and adaptLayout uses that value only to choose between layouts. The
 * actual column count is whatever adaptLayout passes to setNumColumns. adaptLayout must run once
 * layout params exist, because the wide-picker branch writes getLayoutParams().width.
 */
package com.quadafen.android.tveauthcomponent.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.ui.adapters.TveGridAdapter.PickerType;

public class TVEGridView extends GridView {

    /**
     * Stays 0 with the Context-only constructor, which counts as "not 3" in every check.
     */
    private int numColumns;

    public TVEGridView(Context context) {
        super(context);
    }

    public TVEGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TVEGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TVEGridView, defStyle, 0);

        numColumns = typedArray.getInt(R.styleable.TVEGridView_android_numColumns, 3);

        typedArray.recycle();
    }

    /**
     * spacingId values 1 to 11 each pick a case. Any other value keeps one column and the base
     * spacing.
     */
    public void adaptLayout(int spacingId, PickerType pickerType) {
        int horizontalSpacing = (int)getResources().getDimension(R.dimen.tve_picker_horizontal_spacing);
        int verticalSpacing = (int)getResources().getDimension(R.dimen.tve_picker_vertical_spacing);
        // Spacing multiplier: 1.5 by default, raised to 3 on tablet or landscape pickers whose
        // layout column count is not 3.
        double factor = 1.5;
        int cols = 1;
        int topPadding = (int)getResources().getDimension(R.dimen.tve_picker_grid_top_padding);

        if ((pickerType == PickerType.TABLET || pickerType == PickerType.LANDSCAPE) && getNumOfColumns() != 3 ) {
            factor = 3;
        }

        switch (spacingId) {
            case 1:
                setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
                break;
            case 2:
                setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
                // Compound assignment truncates back to int. For example, 7 × 1.5 = 10.5 becomes
                // 10.
                horizontalSpacing *= factor;
                cols = 2;
                verticalSpacing *= factor;
                break;
            case 3:
                if (pickerType == PickerType.TABLET || pickerType == PickerType.LANDSCAPE) {
                    if (getNumOfColumns() == 3) {
                        horizontalSpacing *= factor;
                        cols = 2;
                        verticalSpacing *= factor;
                    } else {
                        cols = 3;
                        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), getPaddingBottom());
                    }
                } else {
                    horizontalSpacing *= factor;
                    cols = 2;
                    verticalSpacing *= factor;
                }
                break;
            case 4:
            case 5:
            case 6:
                if (pickerType == PickerType.TABLET || pickerType == PickerType.LANDSCAPE) {
                    if (getNumOfColumns() == 3) {
                        horizontalSpacing *= factor;
                        cols = 2;
                        verticalSpacing *= factor;
                    } else {
                        // Only this branch, on a wide picker, gets 3 columns without scaled
                        // spacing or padding changes.
                        cols = 3;
                    }
                } else {
                    horizontalSpacing *= factor;
                    cols = 2;
                    verticalSpacing *= factor;
                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            // Cases 7 to 11 fall into default, which only breaks, so nothing more changes.
            case 11:
                if (pickerType == PickerType.TABLET || pickerType == PickerType.LANDSCAPE) {
                    if (getNumOfColumns() == 3) {
                        cols = 3;
                    } else {
                        cols = 4;
                    }
                } else {
                    cols = 3;
                }
            default:
                break;
        }

        // Example: item width 100, spacing 10, 3 columns and no side padding give 100·3 + 2·10 =
        // 320. Other pickers keep their layout width.
        if ((pickerType == PickerType.TABLET || pickerType == PickerType.LANDSCAPE) && (getNumOfColumns() != 3)) {
            int dim = (int)getResources().getDimension(R.dimen.tve_picker_grid_item_width);
            getLayoutParams().width = dim * cols + (cols - 1) * horizontalSpacing + getPaddingLeft() + getPaddingRight();
        }

        setHorizontalSpacing(horizontalSpacing);
        setVerticalSpacing(verticalSpacing);
        setNumColumns(cols);
        // Makes the new width and column settings take effect.
        requestLayout();
    }

    public int getNumOfColumns() {
        return numColumns;
    }
}
