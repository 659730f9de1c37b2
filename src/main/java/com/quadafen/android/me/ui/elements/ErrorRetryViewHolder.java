package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;

/**
 * The row shown when a page failed to load; its retry button hands the holder itself to the
 * adapter's dispatcher.
 */
public class ErrorRetryViewHolder extends BaseViewHolder {

    private ErrorRetryViewHolder(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatch(ErrorRetryViewHolder.this, v);
            }
        });
    }

    public static ErrorRetryViewHolder create(ViewGroup parent) {
        return new ErrorRetryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_error_retry, parent, false));
    }
}
