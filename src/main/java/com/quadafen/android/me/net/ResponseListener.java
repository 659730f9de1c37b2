/*
 * Callback with a typed success path and a Volley error path.
 */
package com.quadafen.android.me.net;

import com.android.volley.VolleyError;

public interface ResponseListener<T> {
    void onResponse(T response);

    void onError(VolleyError error);
}
