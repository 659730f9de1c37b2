/*
 * Presents navigation entries as fixed-size cards that show only text. Each card is a TextCardView
 * whose setSelected override swaps the background, the title color and the title truncation before
 * the normal selection handling. The colors and drawables are bound from resources in
 * onCreateViewHolder, which runs before any card is styled or bound, and binding sets only the
 * entry's label.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.navigation.NavEntry;
import com.quadafen.android.me.tv.ui.cards.TextCardView;

/**
 * To be used for rows of text items.
 * <p>
 * This views acts as a text-based card-view similar to
 * {@link com.quadafen.android.me.tv.ui.cards.CircleImageCardView}.
 * It differs from it because it does not display images of any kind,
 * but only text.
 */
public class TextRowPresenter extends Presenter {

    @BindColor(R.color.tv_text_card_title)
    int defaultTitleTextColor;

    @BindColor(R.color.tv_text_card_title_selected)
    int selectedTitleTextColor;

    @BindDrawable(R.drawable.tv_text_card_background)
    Drawable defaultBackgroundDrawable;

    @BindDrawable(R.drawable.tv_text_card_background_selected)
    Drawable selectedBackgroundDrawable;


    /**
     * Fixed size given to every card through its layout params.
     */
    int cardWidth;
    int cardHeight;

    public TextRowPresenter(int cardWidth, int cardHeight) {
        super();
        this.cardWidth = cardWidth;
        this.cardHeight = cardHeight;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Fills the colors and drawables so that the styling helpers below can use them.
        ButterKnife.bind(this, parent);
        TextCardView cardView =
            new TextCardView(parent.getContext()) {
                @Override
                public void setSelected(boolean selected) {
                    // Styling runs before super.setSelected, so the view already looks selected
                    // when the state changes.
                    applyBackground(this, selected);
                    applyTitleColor(this, selected);
                    applyTitleEllipsize(this, selected);
                    super.setSelected(selected);
                }
            };

        cardView.setLayoutParams(new ViewGroup.LayoutParams(cardWidth, cardHeight));
        // New cards start unstyled as unselected; the ellipsize mode is set only once selection
        // changes.
        applyBackground(cardView, false);
        applyTitleColor(cardView, false);
        return new ViewHolder(cardView);
    }

    private void applyBackground(TextCardView cardView, boolean selected) {
        Drawable background =
                selected ? selectedBackgroundDrawable : defaultBackgroundDrawable;

        // The container and the card get copies of the same drawable, so both show the same state.
        cardView.getContainer().setBackground(background.getConstantState().newDrawable());
        cardView.setBackground(background.getConstantState().newDrawable());
    }

    private void applyTitleColor(TextCardView cardView, boolean selected) {
        int color = selected ? selectedTitleTextColor : defaultTitleTextColor;
        cardView.getTitle().setTextColor(color);
    }

    private void applyTitleEllipsize(TextCardView cardView, boolean selected) {
        // A card without a title view is skipped here.
        if (cardView.getTitle() != null) {
            // A selected card scrolls its title as a marquee; otherwise a long title is cut with
            // an ellipsis at the end.
            TextUtils.TruncateAt ellipsize = selected ?
                TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END;
            cardView.getTitle().setEllipsize(ellipsize);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Only NavEntry items are bound; the label is the only text the card shows.
        if (item instanceof NavEntry) {
            NavEntry navEntry = (NavEntry) item;
            TextCardView cardView = (TextCardView) viewHolder.view;
            cardView.setTitleText(navEntry.getLabel());
        }
    }

    /**
     * Nothing is released, because the card holds only text and its styling.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
