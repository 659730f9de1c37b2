/*
 * Keeps a growing list of content items for the loading, error and header state machine in
 * AbstractStateAdapter, which calls back here for the data count, each position's layout type,
 * holder creation and binding. addPage appends a page, notifies the inserted range and posts the
 * whole list on a local bus that observeItems exposes. Layout types come from a LayoutResolver
 * that setLabels and setFilter reconfigure. Each type value is also the key the ViewHolderFactory
 * uses to build the holder.
 */
package com.quadafen.android.me.adapters.lists;

import rx.Observable;
import timber.log.Timber;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.bus.LocalBus;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.layouts.LayoutResolver;
import com.quadafen.android.me.layouts.ViewHolderFactory;
import com.quadafen.android.me.models.contentitems.BaseItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemListAdapter extends AbstractStateAdapter {
    private final LayoutResolver typeResolver = new LayoutResolver();
    private final ViewHolderFactory holderFactory = new ViewHolderFactory();
    private final LocalBus<List<BaseItem>> itemsBus = new LocalBus<>();

    protected final List<BaseItem> items = new ArrayList<>();

    public void addPage(final List<BaseItem> items) {
        // Read before addAll so the inserted range starts at the old end. With 10 items and a
        // 5-item page, positions 10 to 14 are notified.
        final int startPos = this.items.size();

        Timber.d("Add page of data, item count: " + items.size());
        this.items.addAll(items);

        notifyItemRangeInserted(startPos, items.size());

        // Posts this adapter's own accumulated list, not the page argument, so subscribers always
        // get every item loaded so far.
        itemsBus.post(this.items);
    }

    public boolean removeItem(BaseItem item) {
        // Lookup uses equals. Only the first equal item is removed, and the method returns true
        // only when one was found.
        final int ix = items.indexOf(item);
        if (ix >= 0) {
            items.remove(item);
            notifyItemRemoved(ix);
        }

        return ix >= 0;
    }

    public Observable<List<BaseItem>> observeItems() {
        return itemsBus.observe();
    }

    @Override public int getDataCount() {
        return items.size();
    }

    @Override public int getDataItemType(final int position) {
        final BaseItem item = items.get(position);

        return typeResolver.getLayoutResource(item);
    }

    @Override public void bindDataViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BaseItem item = items.get(position);
        final BaseViewHolder content = (BaseViewHolder) holder;

        content.bind(item);
        content.setDispatcher(dispatcher);
        content.setAdapter(this);
    }

    @Override public RecyclerView.ViewHolder createDataViewHolder(final ViewGroup parent, final int viewType) {
        return holderFactory.createViewHolder(viewType, parent);
    }

    public void setLabels(final Map<ItemType, String> labels) {
        typeResolver.setDisplayTypes(labels);
    }

    public void setFilter(final String filterString) {
        typeResolver.setDisplayType(filterString);
    }
}
