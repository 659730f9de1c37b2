package com.quadafen.android.me.ui.bitmap;

import android.graphics.Bitmap;

/**
 * Bitmap helpers.
 */
public class BitmapUtils {

    /** The bytes the bitmap's pixels take. */
    public static int getSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
