/*
 * Holds an id and title, handed to the superclass, plus an optional image for a card.
 */
package com.quadafen.android.me.tv.ui.widget;

import android.support.v17.leanback.widget.ag;

import com.quadafen.android.me.models.media.Image;

public class ImageCardItem extends ag {
    private Image image;

    public ImageCardItem(final long id, final String title, final Image image) {
        super(id, title);
        this.image = image;
    }

    public Image getImage() {
        return image;
    }

    /**
     * Null when no image was set.
     */
    public String getImageUrl() {
        return image != null ? image.getUrl() : null;
    }
}
