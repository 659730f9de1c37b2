/*
 * LruCache of bitmaps by string key that weighs each entry with BitmapUtils.getSize, so maxSize is
 * a size budget, not an entry count; getBitmapSize is the overridable weighing hook.
 */
package com.quadafen.android.me.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.quadafen.android.me.ui.bitmap.BitmapUtils;

/**
 * Bitmap LruCache
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return getBitmapSize(key, value);
    }

    protected int getBitmapSize(String key, Bitmap bitmap) {
        return BitmapUtils.getSize(bitmap);
    }
}
