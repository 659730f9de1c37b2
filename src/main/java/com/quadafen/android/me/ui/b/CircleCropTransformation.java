/*
 * A Glide bitmap transformation that crops the largest centered circle out of a bitmap. It takes
 * the shorter side as the diameter, draws the source through a BitmapShader shifted so that its
 * center lines up with a square canvas, and paints an anti-aliased circle. Pixels outside the
 * circle stay transparent. The output bitmap is taken from Glide's BitmapPool when one of the
 * right size is free, and it is returned wrapped in a pool-backed BitmapResource.
 */
package com.quadafen.android.me.ui.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CircleCropTransformation implements Transformation<Bitmap> {

    public static final String ID = "BitmapCircleTransformation";

    private BitmapPool bitmapPool;

    /**
     * The pool is looked up once here and shared for the lifetime of this transformation.
     */
    public CircleCropTransformation(Context context) {
        bitmapPool = Glide.get(context).getBitmapPool();
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        final Bitmap source = resource.get();
        final int sourceWidth = source.getWidth();
        final int sourceHeight = source.getHeight();

        final int resultSize = Math.min(sourceWidth, sourceHeight);
        // For example, a 300x200 source gives a result size of 200, an x offset of 50 and a y
        // offset of 0, so source columns 50 to 249 fill the circle.
        final int shaderOffsetX = (sourceWidth - resultSize) / 2;
        final int shaderOffsetY = (sourceHeight - resultSize) / 2;

        final Bitmap result = obtainSquareBitmap(resultSize);
        final BitmapShader shader = createShader(source, shaderOffsetX, shaderOffsetY);
        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);
        final float radius = resultSize / 2f;
        // Centre and radius are both half the side, so the circle touches all four edges of the
        // square.
        canvas.drawCircle(radius, radius, radius, paint);
        return BitmapResource.obtain(result, bitmapPool);
    }

    private Bitmap obtainSquareBitmap(int resultSize) {
        // The ARGB_8888 config keeps an alpha channel, which the transparent corners outside the
        // circle need. A pooled bitmap may still hold old pixels.
        Bitmap result = bitmapPool.get(resultSize, resultSize, Bitmap.Config.ARGB_8888);
        if (result == null)
            result = Bitmap.createBitmap(resultSize, resultSize, Bitmap.Config.ARGB_8888);
        return result;
    }

    private BitmapShader createShader(Bitmap source, int offsetX, int offsetY) {
        final BitmapShader result = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (offsetX != 0 || offsetY != 0) {
            Matrix matrix = new Matrix();
            // The shader maps the source's own coordinates onto the canvas, so shifting it by the
            // negative offset puts the centered square at the canvas origin. When both offsets are
            // zero the source is already square and no matrix is needed.
            matrix.setTranslate(-offsetX, -offsetY);
            result.setLocalMatrix(matrix);
        }
        return result;
    }

    /**
     * Glide uses this ID in its cache key for transformed images, so any change to the output
     * should come with a new ID.
     */
    @Override
    public String getId() {
        return ID;
    }
}
