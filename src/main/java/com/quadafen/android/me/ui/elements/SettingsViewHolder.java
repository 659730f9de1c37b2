/*
 * Binds a settings entry into a title and a subtitle. The title falls back from the item's
 * headline to the entry key, and the subtitle is the item's sub-headline.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.adapters.lists.SettingsAdapter;
import com.quadafen.android.me.models.headline.HeadlineItem;

import java.util.Map;

/**
 * A settings row: the entry's headline and sub-headline.
 */
public class SettingsViewHolder extends BaseViewHolder {
    private final TextView title;
    private final TextView subtitle;

    public SettingsViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    public void bind(Map.Entry<String, HeadlineItem> entry, SettingsAdapter.SettingsConfig config) {
        super.bind(entry.getValue());
        HeadlineItem item = entry.getValue();
        title.setText(item != null && item.getHeadline() != null ? item.getHeadline() : entry.getKey());
        // With a null item the subtitle is set to null, which a TextView shows as empty text.
        subtitle.setText(item != null ? item.getSubHeadline() : null);
    }
}
