package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The brand's image card: a locked item shows the lock as its badge.
 */
public class BrandImageCardView extends CoreImageCardView {

    public BrandImageCardView(Context context) {
        super(context);
    }

    public BrandImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrandImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLockedLayout() {
        setBadgeImage(lockIcon);
    }

    @Override
    protected void onUnlockedLayout() {
        setBadgeImage(null);
    }

    /** Shows the card as focused or not. */
    public void setHighlighted(boolean highlighted) {
        setSelected(highlighted);
    }

    public void clearMainImage() {
        setMainImage(null);
    }

    public void applyColors() {
        applyColors(isSelected());
    }
}
