/*
 * Binds a map entry of key to HeadlineItem. It passes the item to the base bind and shows its
 * headline, or the entry's key when the item or its headline is null, as the other settings rows
 * do.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.headline.HeadlineItem;

import java.util.Map;

/**
 * A settings section's header.
 */
public class SettingsHeaderViewHolder extends BaseViewHolder {
    private final TextView title;

    public SettingsHeaderViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
    }

    public void bind(Map.Entry<String, HeadlineItem> entry) {
        super.bind(entry.getValue());
        HeadlineItem item = entry.getValue();
        title.setText(item != null && item.getHeadline() != null ? item.getHeadline() : entry.getKey());
    }
}
