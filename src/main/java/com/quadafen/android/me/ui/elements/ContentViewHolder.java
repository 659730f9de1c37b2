/*
 * Binds a PlayableItem into three views looked up once in the constructor: the title, and a
 * subtitle built by ItemTextUtils. The image list goes to the static loadImage, which the promo
 * and series holders in this package also call, so each card asks for an image at its own holder's
 * width.
 */
package com.quadafen.android.me.ui.elements;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.layouts.ImageWidthResolver;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.media.Image;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.ui.utils.ItemTextUtils;

import java.util.List;

/**
 * A card of a playable item: its image, title and subtitle with its running time.
 */
public class ContentViewHolder extends BaseViewHolder {
    protected final ImageView image;
    protected final TextView title;
    protected final TextView subtitle;

    public ContentViewHolder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        subtitle = (TextView) itemView.findViewById(R.id.subtitle);
    }

    @Override
    public void bind(Object model) {
        super.bind(model);
        PlayableItem item = (PlayableItem) model;
        title.setText(item.getTitle());
        subtitle.setText(ItemTextUtils.subtitleWithDuration(item, null));
        loadImage(this, image, item.getImages());
    }

    /** The item's first image, asked for at the width of the holder's card type. */
    static void loadImage(BaseViewHolder holder, ImageView view, List<Image> images) {
        // A null view, null list or empty list skips the load, and the view keeps whatever image
        // it already had.
        if (view != null && images != null && !images.isEmpty()) {
            int width = new ImageWidthResolver(view.getContext()).getImageWidth(holder);
            // Only the first image is used; the resolved width is put into its URL through
            // ImageUrls before Glide loads it.
            Glide.with(view.getContext()).load(ImageUrls.withWidth(images.get(0).getUrl(), width)).into(view);
        }
    }
}
