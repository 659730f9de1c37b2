package com.quadafen.android.me.adapters.lists;

import flow.Layout;
import timber.log.Timber;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.adapters.base.TypedBindingAdapter;
import com.quadafen.android.me.layouts.ViewHolderFactory;

/**
 * Adds a spinner row after the data while LOADING and shows one error row while ERROR. It can also
 * show a single header row in DEFAULT with no data. Subclasses supply the data rows.
 */
public abstract class AbstractStateAdapter extends TypedBindingAdapter {
    public enum LoadState {
        DEFAULT("default"),
        LOADING("loading"),
        ERROR("error");

        private String state;

        LoadState(final String state) {
            this.state = state;
        }

        public String getState() {
            return state;
        }
    }

    private LoadState state = LoadState.DEFAULT;

    /**
     * If headerPosition is not equal to -1, we'll want to allow the header
     * to be shown when we're in the default state.
     */
    private int headerPosition = -1;

    /**
     * Layout ids double as view types, so they must not equal any type returned by
     * getDataItemType.
     */
    private int errorLayoutRes = R.layout.item_error_retry;
    private int spinnerLayoutRes = R.layout.item_spinner;

    private final ViewHolderFactory viewHolderFactory = new ViewHolderFactory();

    /**
     * Transition to LOADING state.
     */
    public void startLoading() {
        final LoadState prev = state;
        // Read before the state changes, because isEmptyDefault is true only in DEFAULT.
        final boolean showingHeader = hasHeader() && isEmptyDefault();
        state = LoadState.LOADING;

        Timber.d("Transitioning from " + prev.getState() + " to " + state.getState());
        if (prev == LoadState.DEFAULT) {
            //Since we have a header, when the adapter goes to load, the default loading layout might not exist anymore,
            //so we'll want to replace it instead of insert.
            if(!showingHeader){
                // The spinner is the row after the data. With 5 data rows it is inserted at
                // position 5.
                notifyItemInserted(getDataCount());
            } else {
                // The header row at 0 turns into the spinner, so the count stays at 1.
                notifyItemChanged(0);
            }
        } else if (prev == LoadState.ERROR) {
            // The single error row at 0 becomes the spinner row.
            notifyItemChanged(0);
        }
    }

    public void showError() {
        final LoadState prev = state;
        state = LoadState.ERROR;

        Timber.d("Transitioning from " + prev.getState() + " to " + state.getState());
        // Data rows collapse to a single error row, so the whole set is refreshed.
        if (prev == LoadState.DEFAULT || prev == LoadState.LOADING) {
            notifyDataSetChanged();
        }
    }

    public void showDefault() {
        final LoadState prev = state;
        state = LoadState.DEFAULT;

        Timber.d("Transitioning from " + prev.getState() + " to " + state.getState());
        // Drops the spinner at the end. With 5 data rows that is position 5.
        if (prev == LoadState.LOADING) {
            if (hasHeader() && isEmptyDefault()) {
                // The spinner row at 0 turns into the header, so the count stays at 1.
                notifyItemChanged(0);
            } else {
                notifyItemRemoved(getDataCount());
            }
        } else if (prev == LoadState.ERROR) {
            notifyItemRemoved(0);
        }
    }

    public abstract int getDataCount();

    @Override public final int getItemCount() {
        //If we're in the loading state, we'll want to show an additional item at the end
        //of the list, to be a loading indicator. If we're in the error state, we'll only
        //want to report a single item, to handle the fullscreen error/retry button.
        switch (state) {
            case LOADING:
                return getDataCount() + 1;
            case ERROR:
                return 1;
            default: {
                //Only show one at a time.
                if(hasHeader() && isEmptyDefault()) {
                    return 1;
                }
                return getDataCount();
            }
        }
    }

    @Override public final int getItemViewType(final int position) {
        if (state == LoadState.ERROR) {
            return getErrorLayout();
        } else if (state == LoadState.LOADING && position == getDataCount()) {
            return getSpinnerLayout();
        }
        //If we have a header and we're in default state with no data, we're going to return the header type.
        if(hasHeader() && isEmptyDefault()) {
            // The value stored as headerPosition is returned as the view type, so it must be a
            // type the factory can build.
            return getHeaderPosition();
        }

        return getDataItemType(position);
    }

    public abstract int getDataItemType(int position);

    @Override public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Error, spinner and header types come from the shared factory; all other types go to the
        // subclass.
        if (viewType == getErrorLayout() || viewType == getSpinnerLayout() || viewType == getHeaderPosition()) {
            return viewHolderFactory.createViewHolder(viewType, parent);
        }
        return createDataViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createDataViewHolder(ViewGroup parent, int viewType);

    @Override public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //Bind to headers and error state.
        if(state == LoadState.ERROR) {
            ((BaseViewHolder) holder).setDispatcher(dispatcher);
            ((BaseViewHolder) holder).setAdapter(this);
        } else if(state == LoadState.DEFAULT && hasHeader() && isEmptyDefault()) {
                ((BaseViewHolder) holder).setDispatcher(dispatcher);
                ((BaseViewHolder) holder).setAdapter(this);
                //Since we don't allow any more items to be shown except for the header, we don't have to worry about binding them.
        } else if (state == LoadState.DEFAULT || (state == LoadState.LOADING
            //Since we add an additional view to the adapter at the end of the list, we don't
            //have to bind it, for example: if our data is empty, we conditionally show the header,
            //so if there are no items in the data, we shouldn't try to bind those as they don't exist.
            && position != getDataCount())) {

            // Reached for data rows only; the spinner row and the header row are never passed on.
            bindDataViewHolder(holder, position);
        }
    }

    public abstract void bindDataViewHolder(RecyclerView.ViewHolder holder, final int position);


    //-----------------HeaderView Methods------------------//
    public int getHeaderPosition() {
        return headerPosition;
    }

    /**
     * Any value other than -1 enables the header.
     */
    public void setHeaderPosition(final int headerPosition) {
        this.headerPosition = headerPosition;
    }

    //-----------------Error Methods------------------//
    public int getErrorLayout() {
        return errorLayoutRes;
    }

    /**
     * Set this before rows are created; the id is also the error row's view type.
     */
    public void setErrorLayout(final int errorLayoutRes) {
        this.errorLayoutRes = errorLayoutRes;
    }

    //-----------------Spinner Methods------------------//
    public int getSpinnerLayout() {
        return spinnerLayoutRes;
    }

    public void setSpinnerLayout(final int spinnerLayoutRes) {
        this.spinnerLayoutRes = spinnerLayoutRes;
    }

    public LoadState getLoadState() {
        return state;
    }

    //-----------------State Methods------------------//
    public boolean isLoading() {
        return getLoadState() == LoadState.LOADING;
    }

    public boolean isError() {
        return getLoadState() == LoadState.ERROR;
    }

    public boolean isDefault() {
        return getLoadState() == LoadState.DEFAULT;
    }

    /**
     * True only in DEFAULT with no data rows. LOADING or ERROR with no data gives false.
     */
    public boolean isEmptyDefault() {
        return getLoadState() == LoadState.DEFAULT && getDataCount() == 0;
    }

    private boolean hasHeader() {
        return headerPosition != -1;
    }

}
