package com.quadafen.android.me.adapters.base;

import timber.log.Timber;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * HeaderAdapter class that wraps another Adapter and adds the capability to add a header
 * at the top of the RecyclerView using an empty ViewHolder that can be populated by an implementing Adapter.
 * It handles the wrapped RecyclerView adapter's notifyDataSetChanged()
 * method by also calling this method; range changes, inserts and removals are forwarded
 * shifted by the header count, and moves invalidate the whole set.
 */
public abstract class HeaderAdapter extends RecyclerView.Adapter {
    /**
     * Must not equal any view type returned by the wrapped adapter, because onCreateViewHolder
     * routes on this value alone.
     */
    protected static final int HEADER_TYPE = Integer.MIN_VALUE + 69;
    private final RecyclerView.Adapter wrappedAdapter;

    public HeaderAdapter(RecyclerView.Adapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
        // Keeps this adapter in step with the wrapped one. Wrapped positions are shifted by the
        // header count, so inserting 2 items at 5 in the wrapped adapter is reported as an insert
        // at 6 here.
        this.wrappedAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // need to invalidate complete set...
                notifyDataSetChanged();
            }

        });
    }

    public RecyclerView.Adapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == HEADER_TYPE ? createHeaderViewHolder(parent) :
                wrappedAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Timber.d("holder type: " + (holder != null ? holder.getItemViewType() : "null") +
                ", position: " + position);
        // A header holder is bound only in the header slot. Every other position is passed on to
        // the wrapped adapter minus the header count, so position 3 binds wrapped item 2.
        if (position < getHeaderCount() && holder.getItemViewType() == HEADER_TYPE) {
            bindHeaderViewHolder(holder, position);
        } else if (position - getHeaderCount() >= 0) {
            wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        // The header is counted even when the wrapped adapter is empty, so the list always has at
        // least one item.
        return wrappedAdapter.getItemCount() + getHeaderCount();
    }

    private int getHeaderCount() {
        return hasHeader() ? 1 : 0;
    }

    private boolean hasHeader() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. The wrapped adapter is asked about position minus one.
        return position == 0 && hasHeader() ? HEADER_TYPE :
                wrappedAdapter.getItemViewType(position - getHeaderCount());
    }

    /**
     * Returns a new manager with the same span count, whose header takes the full row. With 3
     * spans, position 0 spans 3, and position 4 gets whatever the original lookup gives for
     * position 3.
     */
    public GridLayoutManager setupGridLayout(final GridLayoutManager mainLayoutManager,
                                             final Context context) {
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // header spans the full row, other items use the original lookup
                return position < getHeaderCount() ?
                        mainLayoutManager.getSpanCount() :
                        mainLayoutManager.getSpanSizeLookup().getSpanSize(position - getHeaderCount());
            }
        };
        // now, construct a new layout manager and apply the spanSizeLookup
        GridLayoutManager newLayoutManager = new GridLayoutManager(context, mainLayoutManager.getSpanCount());
        newLayoutManager.setSpanSizeLookup(spanSizeLookup);
        return newLayoutManager;
    }

    public abstract RecyclerView.ViewHolder createHeaderViewHolder(ViewGroup parent);

    public abstract void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);
}
