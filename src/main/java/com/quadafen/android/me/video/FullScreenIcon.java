/*
 * Pairs each full-screen button state with the drawable it shows; MediaControls.setFullScreenIcon
 * sets the button image from getImageRes.
 */
package com.quadafen.android.me.video;

import android.support.annotation.DrawableRes;

import com.mtvn.logoandroid.R;

public enum FullScreenIcon {
    GO_FULL_SCREEN(R.drawable.av_full_screen),
    EXIT_FULL_SCREEN(R.drawable.av_return_from_full_screen);

    @DrawableRes private int imageRes;

    FullScreenIcon(@DrawableRes int imageRes) {
        this.imageRes = imageRes;
    }

    @DrawableRes public int getImageRes() {
        return imageRes;
    }
}
