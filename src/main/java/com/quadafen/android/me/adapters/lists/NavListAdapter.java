/*
 * Shows navigation entries, each bound to a NavViewHolder whose dispatcher is the wrapping
 * selectionListener rather than the adapter's dispatcher. On each tap that listener clears the
 * selected flag on the view it marked before, marks the tapped view, and then forwards the event
 * to the adapter's dispatcher. setNavEntries replaces the whole list and redraws every row.
 */
package com.quadafen.android.me.adapters.lists;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter.Dispatcher;
import com.quadafen.android.me.models.navigation.NavEntryWrapper;
import com.quadafen.android.me.ui.elements.NavViewHolder;

import java.util.ArrayList;
import java.util.List;

public class NavListAdapter extends TypedBindingAdapter {
    private final List<NavEntryWrapper> navEntries = new ArrayList<>();
    private View selectedView;
    private Dispatcher selectionListener = new Dispatcher() {
        @Override
        public void dispatch(final Object event, final View view) {
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            // selectedView is the one piece of state shared by all rows. It holds the view object,
            // not the entry.
            selectedView = view;
            selectedView.setSelected(true);

            dispatcher.dispatch(event, view);
        }
    };

    public void setNavEntries(final List<NavEntryWrapper> entries) {
        navEntries.clear();
        navEntries.addAll(entries);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return NavViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final NavViewHolder nvh = (NavViewHolder) holder;
        final NavEntryWrapper entryWrapper = navEntries.get(position);
        nvh.bind(entryWrapper.getNavEntry());
        nvh.setDispatcher(selectionListener);

        // The last row hides its bottom border. With 4 entries, position 3 hides it and positions
        // 0 to 2 show it. Both branches set visibility because holders are reused across
        // positions.
        if (position == getItemCount() -1){
            nvh.bottomBorder.setVisibility(View.GONE);
        } else {
            nvh.bottomBorder.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return navEntries.size();
    }
}
