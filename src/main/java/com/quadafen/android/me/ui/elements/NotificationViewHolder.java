package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.headline.HeadlineItem;

import java.util.Map;

/**
 * The notifications row: its title and a switch.
 */
public class NotificationViewHolder extends BaseViewHolder {
    private final TextView title;
    private final CompoundButton toggle;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        toggle = (CompoundButton) itemView.findViewById(R.id.toggle);
    }

    public void bind(Map.Entry<String, HeadlineItem> entry) {
        super.bind(entry.getValue());
        HeadlineItem item = entry.getValue();
        title.setText(item != null && item.getHeadline() != null ? item.getHeadline() : entry.getKey());
    }
}
