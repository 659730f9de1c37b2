/*
 * Binds a map entry of key to HeadlineItem. The title is the item's headline, falling back to the
 * key, and the switch shows PushSetup's user notification flag and writes changes back to it. The
 * row click, set once in the constructor, calls toggle, which fires the same change listener as
 * touching the switch.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.headline.HeadlineItem;
import com.quadafen.android.me.push.PushSetup;

import java.util.Map;

/**
 * The notifications row: its title and a switch that turns the user's notifications on and off; a
 * tap on the row flips it.
 */
public class NotificationViewHolder extends BaseViewHolder {
    private final TextView title;
    private final CompoundButton toggle;

    public NotificationViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        toggle = (CompoundButton) itemView.findViewById(R.id.toggle);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle.toggle();
            }
        });
    }

    public void bind(Map.Entry<String, HeadlineItem> entry) {
        super.bind(entry.getValue());
        HeadlineItem item = entry.getValue();
        // A null item or a null headline shows the entry's key instead.
        title.setText(item != null && item.getHeadline() != null ? item.getHeadline() : entry.getKey());
        // The listener is cleared before setChecked, so showing the stored state on a reused row
        // does not call enable or disable from an earlier binding.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(PushSetup.areUserNotificationsEnabled());
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean on) {
                if (on) {
                    PushSetup.enableUserNotifications();
                } else {
                    PushSetup.disableUserNotifications();
                }
            }
        });
    }
}
