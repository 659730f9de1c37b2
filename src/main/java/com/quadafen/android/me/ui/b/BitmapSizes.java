package com.quadafen.android.me.ui.b;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

/**
 * Bitmaps from image files.
 */
public final class BitmapSizes {

    private BitmapSizes() {
    }

    /** The file's image, or null when there is no file or it is no image. */
    public static Bitmap decode(File file) {
        return file != null && file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
