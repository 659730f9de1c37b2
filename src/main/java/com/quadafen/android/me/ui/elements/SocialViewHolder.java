/*
 * Binds a SocialMediaEntry into a name and an icon. The icon is looked up by the entry's name in a
 * map of drawable resource ids handed in at construction, and the constructor also tags the row
 * view with the given tag.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.social.SocialMediaEntry;

import java.util.Map;

/**
 * A social network of the brand: its icon and name.
 */
public class SocialViewHolder extends BaseViewHolder {
    private final Map<String, Integer> iconResByNetwork;
    private final ImageView icon;
    private final TextView name;

    public SocialViewHolder(View itemView, Map<String, Integer> iconResByNetwork, String tag) {
        super(itemView);
        this.iconResByNetwork = iconResByNetwork;
        icon = (ImageView) itemView.findViewById(R.id.icon);
        name = (TextView) itemView.findViewById(R.id.title);
        itemView.setTag(tag);
    }

    public void bind(SocialMediaEntry entry) {
        super.bind(entry);
        name.setText(entry.getName());
        Integer iconRes = iconResByNetwork.get(entry.getName());
        // A name missing from the map sets no icon, and the view keeps whatever image it already
        // had.
        if (iconRes != null) {
            icon.setImageResource(iconRes);
        }
    }
}
