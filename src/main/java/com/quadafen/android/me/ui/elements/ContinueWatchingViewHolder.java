/*
 * Built only through create, which inflates the continue-watching item layout. The bind method
 * then fills title, subtitle, progress bar and image from a ContinueWatchItem.
 */
package com.quadafen.android.me.ui.elements;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.models.local.ContinueWatchItem;

/**
 * An item being watched, with how far in.
 */
public class ContinueWatchingViewHolder extends BaseViewHolder {
    private final ImageView image;
    private final TextView title;
    private final TextView subtitle;
    private final ProgressBar progress;

    private ContinueWatchingViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
        progress = (ProgressBar) itemView.findViewById(R.id.progress_bar);
    }

    public static ContinueWatchingViewHolder create(ViewGroup parent) {
        // Passing false makes the inflater use the parent's layout params without attaching the
        // row, leaving that to the list.
        return new ContinueWatchingViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_continue_watching, parent, false));
    }

    @Override
    public void bind(Object model) {
        super.bind(model);
        ContinueWatchItem item = (ContinueWatchItem) model;
        title.setText(item.getTitle());
        subtitle.setText(item.getSubTitle());
        // Math.round turns the float progress into the bar's int, so 42.6 becomes 43; the bar's
        // maximum comes from the layout.
        progress.setProgress(Math.round(item.getProgress()));
        if (item.getImageUrl() != null) {
            Glide.with(image.getContext()).load(item.getImageUrl()).into(image);
        } else {
            // A null URL still goes through Glide, so any earlier request on this reused view is
            // replaced and its old image does not stay.
            Glide.with(image.getContext()).load((String) null).into(image);
        }
    }
}
