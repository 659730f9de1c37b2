package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.Presenter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.textview.StyledTextView;

/**
 * Presents video meta data with several text fields (title, subtitle1, subtitle2, rating,
 * description)
 * <p>
 * Subclasses need only to bind their data to the text views of the view holder in a
 * view-type-specific manner.
 */
public abstract class VideoMetaPresenter extends Presenter {

    /**
     * This is where subclasses must bind any data to the {@link MetaViewHolder}'s text views.
     *
     * @param holder of the current presented item
     * @param item   to get the data to bind
     */
    protected abstract void bindMetaData(MetaViewHolder holder, Object item);

    /**
     * Final, so every subclass uses the tv_video_meta layout and a MetaViewHolder.
     */
    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_video_meta, parent, false);
        return new MetaViewHolder(view);
    }

    /**
     * Final, so the visibility handling below always runs after bindMetaData.
     */
    @Override
    public final void onBindViewHolder(ViewHolder viewHolder, Object item) {
        MetaViewHolder holder = (MetaViewHolder) viewHolder;
        // Subclasses fill the text first, and the checks below decide visibility from what they
        // set.
        bindMetaData(holder, item);

        // hide empty text fields:
        if (TextUtils.isEmpty(holder.title.getText())) {
            // Both branches are needed, because a recycled holder may still be GONE from a
            // previous item.
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(holder.subtitle1.getText())) {
            holder.subtitle1.setVisibility(View.GONE);
        } else {
            holder.subtitle1.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(holder.subtitle2.getText())) {
            holder.subtitle2.setVisibility(View.GONE);
        } else {
            holder.subtitle2.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(holder.rating.getText())) {
            holder.rating.setVisibility(View.GONE);
        } else {
            holder.rating.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(holder.description.getText())) {
            holder.description.setVisibility(View.GONE);
        } else {
            holder.description.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }

    /**
     * {@link ViewHolder} which provides text fields which can be filled
     * via an associated {@link Presenter}.
     */
    public static class MetaViewHolder extends ViewHolder {

        /**
         * Bound in the constructor. ButterKnife throws if any of these ids is missing from the
         * layout.
         */
        @Bind(R.id.tv_video_meta_title)
        protected StyledTextView title;

        @Bind(R.id.tv_video_meta_subtitle1)
        protected StyledTextView subtitle1;

        @Bind(R.id.tv_video_meta_subtitle2)
        protected StyledTextView subtitle2;

        @Bind(R.id.tv_video_meta_rating)
        protected StyledTextView rating;

        @Bind(R.id.tv_video_meta_description)
        protected StyledTextView description;

        /**
         * Expects the root inflated from tv_video_meta.
         */
        public MetaViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * These getters expose the protected fields as plain TextView.
         */
        public TextView getTitleView() {
            return title;
        }

        public TextView getSubtitle1View() {
            return subtitle1;
        }

        public TextView getSubtitle2View() {
            return subtitle2;
        }

        public TextView getRatingView() {
            return rating;
        }

        public TextView getDescriptionView() {
            return description;
        }

    }

}
