/*
 * Shows social media entries in a grid. Each cell is inflated from one item layout and wrapped in
 * a SocialViewHolder, which also gets a fixed network-to-icon map and this adapter's tag. The
 * column count is read once from an integer resource in the constructor. createLayoutManager
 * builds a GridLayoutManager with that count in which every entry spans one column. setEntries
 * swaps in a new list and redraws everything.
 */
package com.quadafen.android.me.adapters.tabs;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.models.social.SocialMediaEntry;
import com.quadafen.android.me.ui.elements.SocialViewHolder;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocialMediaAdapter extends TypedBindingAdapter {

    /**
     * Built once in the static block, wrapped unmodifiable, and shared by every holder this
     * adapter creates.
     */
    private static final Map<String, Integer> iconResByNetwork;

    static {
        Map<String, Integer> tmp = new HashMap<>();

        tmp.put("facebook", R.drawable.social_screen_facebook);
        tmp.put("tumblr",   R.drawable.social_screen_tumblr);
        tmp.put("twitter",  R.drawable.social_screen_twitter);
        tmp.put("youtube",  R.drawable.social_screen_youtube);

        iconResByNetwork = Collections.unmodifiableMap(tmp);
    }

    private static final int DEFAULT_SPAN_SIZE = 1;
    private final Context context;
    private final String tag;
    /**
     * Stored as given and null until setEntries is called. While null, getItemCount reports zero.
     */
    private List<SocialMediaEntry> entries;
    private final LayoutInflater inflater;
    private final int spanCount;

    public SocialMediaAdapter(final Context context, final String tag) {
        this.context = context;
        this.tag = tag;
        this.inflater = LayoutInflater.from(context);
        // Read once here. A later resource change does not affect layout managers built from this
        // adapter.
        this.spanCount = context.getResources().getInteger(R.integer.social_screen_span_count);
    }

    public void setEntries(List<SocialMediaEntry> data) {
        this.entries = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = inflater.inflate(R.layout.item_social, parent, false);
        return new SocialViewHolder(itemView, iconResByNetwork, tag);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SocialViewHolder content = (SocialViewHolder) holder;
        final SocialMediaEntry entry = entries.get(position);
        content.bind(entry);
        content.setDispatcher(dispatcher);
    }

    @Override
    public int getItemCount() {
        return entries == null ? 0 : entries.size();
    }

    public GridLayoutManager createLayoutManager() {
        final GridLayoutManager.SpanSizeLookup spanner = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // Every position takes one column, so with a span count of 3 each grid row holds 3
                // entries.
                return DEFAULT_SPAN_SIZE;
            }
        };

        final GridLayoutManager manager = new GridLayoutManager(context, spanCount);
        manager.setSpanSizeLookup(spanner);

        return manager;
    }
}
