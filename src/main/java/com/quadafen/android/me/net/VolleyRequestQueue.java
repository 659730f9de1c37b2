package com.quadafen.android.me.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's Volley queue, with an image loader over a memory cache of a tenth of the app's memory.
 */
public class VolleyRequestQueue {
    private final Context context;
    private final RequestQueue queue;
    private ImageLoader imageLoader;

    public VolleyRequestQueue(Context context) {
        this.context = context.getApplicationContext();
        queue = Volley.newRequestQueue(this.context);
    }

    public <T> Request<T> add(Request<T> request) {
        return queue.add(request);
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(queue, new BitmapMemoryCache(context, 0.1f));
        }
        return imageLoader;
    }
}
