/*
 * Extends the content card by filling the description after the parent binds image, title and
 * subtitle; the model must be a PlayableItem, since both binds cast it.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.contentitems.PlayableItem;

/**
 * A card of a playable item that also shows its description.
 */
public class ContentDetailViewHolder extends ContentViewHolder {
    private final TextView description;

    public ContentDetailViewHolder(View itemView) {
        super(itemView);
        description = (TextView) itemView.findViewById(R.id.description);
    }

    @Override
    public void bind(Object model) {
        super.bind(model);
        description.setText(((PlayableItem) model).getDescription());
    }
}
