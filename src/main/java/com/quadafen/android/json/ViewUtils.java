/*
 * Static helpers for views: a typed child lookup that returns an Optional instead of null, and a
 * bitmap decoder that reads a request's body stream and always closes it.
 */
package com.quadafen.android.json;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;

import com.quadafen.function.Optional;
import com.quadafen.net.HttpClient;

import java.io.IOException;
import java.io.InputStream;

public final class ViewUtils {
    @NonNull
    public static <T extends View> Optional<T> findTypedView(@NonNull View parent, int id) {
        // findViewById returns null for an unknown id, and here that becomes an empty Optional.
        return Optional.ofNullable(parent.<T>findViewById(id));

    }

    public static Bitmap decodeBitmap(HttpClient.RequestBuilder rb) {
        InputStream bodyStream = rb.getBodyStream();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, with no downscaling.
            options.inSampleSize = 1;
            return BitmapFactory.decodeStream(bodyStream, null, options);
        } finally {
            // The stream is closed in finally, so it is released even when decoding throws; a
            // failure to close is ignored and does not change the result.
            try {
                bodyStream.close();
            } catch (IOException ignored) {
            }
        }

    }

    private ViewUtils() {
    }
}
