package com.quadafen.android.me.adapters.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a TypedBindingAdapter: binds a model, and hands clicks on it to the adapter's
 * dispatcher, which finds the model's binder.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    private TypedBindingAdapter.Dispatcher dispatcher;
    private RecyclerView.Adapter adapter;
    private Object model;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(model, v);
            }
        });
    }

    protected void dispatch(Object model, View view) {
        if (dispatcher != null) {
            dispatcher.dispatch(model, view);
        }
    }

    public void bind(Object model) {
        this.model = model;
    }

    public void setDispatcher(TypedBindingAdapter.Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }
}
