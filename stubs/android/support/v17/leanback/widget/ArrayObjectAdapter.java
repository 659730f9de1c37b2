/*
 * Keeps items in a list for a RecyclerView; a presenter makes and binds each item's view, and a
 * click on a bound view goes to a single listener.
 */
package android.support.v17.leanback.widget;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for leanback-v17's ArrayObjectAdapter with its item bridge: a list of items that a
 * presenter shows in a grid or row.
 */
public class ArrayObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Presenter presenter;
    private final List<Object> items = new ArrayList<>();
    private OnItemViewClickedListener clickListener;

    public ArrayObjectAdapter(Presenter presenter) {
        this.presenter = presenter;
    }

    public void addAll(int index, java.util.Collection<?> added) {
        items.addAll(index, added);
        notifyItemRangeInserted(index, added.size());
    }

    /** Told of a click on an item's view. */
    public void setOnItemViewClickedListener(OnItemViewClickedListener listener) {
        clickListener = listener;
    }

    public int size() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(presenter.b(parent));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Object item = items.get(position);
        presenter.a(((Holder) holder).presented, item);
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClicked(item);
            }
        });
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        Presenter.a_2 presented = ((Holder) holder).presented;
        presenter.a(presented);
    }

    /** Told of a click on an item's view. */
    public interface OnItemViewClickedListener {
        void onItemClicked(Object item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final Presenter.a_2 presented;

        Holder(Presenter.a_2 presented) {
            super(presented.x_2);
            this.presented = presented;
        }
    }
}
