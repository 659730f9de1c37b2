/*
 * Builds and fills the navigation header rows. b hands view creation to createHeaderViewHolder,
 * which inflates a NavHeaderView, attaches a FocusHighlighter and makes it focusable. a binds each
 * row by unwrapping its ImageCardItem, setting the label, and loading the icon through Glide with
 * a HeaderTintListener made for that header. The listener tints the loaded icon with the selected
 * or the normal label color, chosen by whether the header has focus at the moment the image
 * arrives.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v17.leanback.widget.Presenter;
import android.support.v17.leanback.widget.ao;
import android.support.v17.leanback.widget.bh;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.tv.ui.focus.FocusHighlighter;
import com.quadafen.android.me.tv.ui.views.NavHeaderView;
import com.quadafen.android.me.tv.ui.widget.ImageCardItem;

public class NavHeaderPresenter extends bh {

    @Override
    public Presenter.a_2 b(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    public bh.a_2 createHeaderViewHolder(ViewGroup parent) {
        // Inflates with attachToRoot false, so the parent only supplies layout params. The
        // layout's root must be a NavHeaderView, or the cast on the next line throws
        // ClassCastException.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.tv_header_item, parent, false);
        NavHeaderView navHeaderView = (NavHeaderView) view;
        navHeaderView.setOnFocusChangeListener(new FocusHighlighter(view.getContext()));
        // Focusable in touch mode as well as normally, so the header can take focus and fire the
        // FocusHighlighter on either input mode.
        navHeaderView.setFocusable(true);
        navHeaderView.setFocusableInTouchMode(true);
        return new bh.a_2(navHeaderView);
    }

    @Override
    public void a(Presenter.a_2 viewHolder, Object item) {
        // The row item is unwrapped through ao.i(), and that result must be an ImageCardItem or
        // the cast throws.
        ImageCardItem imageCardItem = (ImageCardItem) ((ao) item).i();
        NavHeaderView navHeaderView = (NavHeaderView) viewHolder.x_2;
        // The listener holds this header so it can read the focus state when loading ends. The
        // tint is applied once per load, and this code does not repaint it on later focus changes.
        Glide.with(navHeaderView.getContext())
                .load(imageCardItem.getImageUrl())
                .listener(new HeaderTintListener(navHeaderView))
                .into(navHeaderView.getIconView());
        navHeaderView.setLabel(imageCardItem.getTitle());
    }

    @Override
    public void a(Presenter.a_2 viewHolder) {
    }

    @Override
    protected void a(bh.a_2 viewHolder) {
        // do nothing
    }

    /**
     * Returning false from both callbacks keeps Glide's default handling: failures still reach the
     * target, and the ready drawable is still set into the icon view after tinting.
     */
    private class HeaderTintListener implements RequestListener<String, GlideDrawable> {

        private final NavHeaderView header;

        public HeaderTintListener(NavHeaderView header) {
            this.header = header;
        }

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                   boolean isFirstResource) {
            return handleLoadFailure(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
                                       Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            return tintDrawable(resource, model, target, isFromMemoryCache, isFirstResource);
        }

        public boolean handleLoadFailure(Exception e, String model,
                                         Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        public boolean tintDrawable(GlideDrawable resource, String model,
                                    Target<GlideDrawable> target,
                                    boolean isFromMemoryCache, boolean isFirstResource) {
            // Example: if the header is focused when the image arrives,
            // tv_nav_header_label_selected is used; otherwise tv_nav_header_label is used.
            int colorResId = header.isFocused() ? R.color.tv_nav_header_label_selected : R.color.tv_nav_header_label;
            int color = ContextCompat.getColor(header.getContext(), colorResId);
            if (resource != null) {
                // mutate() gives this drawable its own state, so the color filter does not spread
                // to other drawables sharing the same cached constant state. SRC_ATOP paints the
                // color over opaque pixels only, keeping the icon's shape and transparency.
                Drawable mutableDrawable = resource.mutate();
                mutableDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            return false;
        }
    }
}
