/*
 * A Volley NetworkImageView that fades in each bitmap set on it, animating alpha from zero to one
 * over FADE_IN_MILLIS, 250 ms.
 */
package com.quadafen.android.me.ui.widgets.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A network image that fades in when its bitmap arrives.
 */
public class FadeInNetworkImageView extends NetworkImageView {
    private static final int FADE_IN_MILLIS = 250;

    public FadeInNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Alpha is reset first so that every new bitmap fades in again.
        setAlpha(0f);
        animate().alpha(1f).setDuration(FADE_IN_MILLIS);
    }
}
