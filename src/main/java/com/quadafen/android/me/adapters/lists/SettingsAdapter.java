/*
 * Renders settings rows from a map of keys to HeadlineItem and picks one of three layouts by key.
 * "SHOW NOTIFICATIONS" gets the notification row, the two header keys get the header row, and any
 * other key gets the standard setting row. The layout resource id is also the view type.
 * onCreateViewHolder inflates by it, and onBindViewHolder recomputes it to choose the holder cast.
 * Only standard rows receive the SettingsConfig and the dispatcher. SettingsConfig is an immutable
 * bundle assembled through its nested builder.
 */
package com.quadafen.android.me.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.models.app.Legal;
import com.quadafen.android.me.models.app.Share;
import com.quadafen.android.me.models.app.Support;
import com.quadafen.android.me.models.headline.HeadlineItem;
import com.quadafen.android.me.ui.elements.NotificationViewHolder;
import com.quadafen.android.me.ui.elements.SettingsHeaderViewHolder;
import com.quadafen.android.me.ui.elements.SettingsViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingsAdapter extends TypedBindingAdapter {
    private List<Map.Entry<String, HeadlineItem>> entries;
    private SettingsConfig listener;

    public void setItems(final Map<String, HeadlineItem> entryMap, final SettingsConfig listener) {
        // Rows follow the entry-set iteration order of the given map. A HashMap gives no set
        // order, while an ordered map such as LinkedHashMap keeps the rows in sequence.
        final List<Map.Entry<String, HeadlineItem>> entries = new ArrayList<>();
        for (Map.Entry<String, HeadlineItem> entry: entryMap.entrySet()){
            entries.add(entry);
        }
        this.entries = entries;
        // The same config is handed to every standard row on bind.
        this.listener = listener;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Any view type other than these two falls through to the notification layout.
        if (viewType == R.layout.item_setting) {
            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.item_setting, parent, false);
            return new SettingsViewHolder(view);
        } else if (viewType == R.layout.item_setting_header) {
            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.item_setting_header, parent, false);
            return new SettingsHeaderViewHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext())
                                            .inflate(R.layout.item_setting_notification, parent, false);
            return new NotificationViewHolder(view);
        }
    }

    @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Map.Entry<String, HeadlineItem> entry = entries.get(position);
        // The type is recomputed from the entry's key, so it matches the type the holder was
        // created for and the casts below hold.
        if (getItemViewType(position) == R.layout.item_setting) {
            final SettingsViewHolder settingsHolder = (SettingsViewHolder) holder;

            settingsHolder.bind(entry, listener);
            settingsHolder.setDispatcher(dispatcher);
        } else if (getItemViewType(position) == R.layout.item_setting_header) {
            final SettingsHeaderViewHolder headerViewHolder = (SettingsHeaderViewHolder) holder;
            headerViewHolder.bind(entry);
        } else{
            final NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
            notificationViewHolder.bind(entry);
        }
    }

    @Override public int getItemCount() {
        // Before the first setItems call, entries is null. The list then reports zero rows, so no
        // bind or type lookup touches it.
        return entries == null ? 0 : entries.size();
    }

    @Override public int getItemViewType(int position) {
        // Comparisons are exact and case-sensitive, and equals is called on the literal so a null
        // key simply falls through. For example, "HEADER GENERAL" maps to the header layout, while
        // "Header General" maps to the standard setting layout.
        return "SHOW NOTIFICATIONS".equals(entries.get(position).getKey())? R.layout.item_setting_notification :
                ("HEADER NOTIFICATIONS".equals(entries.get(position).getKey())
                        || "HEADER GENERAL".equals(entries.get(position).getKey())
                ? R.layout.item_setting_header : R.layout.item_setting);
    }

    public static class SettingsConfig {
        public final Legal legal;
        public final Support support;
        public final Share share;
        public final String title;

        /**
         * Private, so the builder's build method is the only way to create a config.
         */
        private SettingsConfig(String title, Legal legal, Support support, Share share) {
            this.legal = legal;
            this.support = support;
            this.share = share;
            this.title = title;
        }

        public static class SettingsConfigBuilder {
            private Legal legal;
            private Support support;
            private Share share;
            private String title;

            public SettingsConfigBuilder setTitle(String title) {
                this.title = title;
                return this;
            }

            public SettingsConfigBuilder setLegal(Legal legal) {
                this.legal = legal;
                return this;
            }

            public SettingsConfigBuilder setSupport(Support support) {
                this.support = support;
                return this;
            }

            public SettingsConfigBuilder setShare(Share share) {
                this.share = share;
                return this;
            }

            /**
             * Fields never set stay null. Each call creates a new config from the builder's
             * current values, so one builder can produce several configs.
             */
            public SettingsConfig build() {
                return new SettingsConfig(title, legal, support, share);
            }
        }
    }
}
