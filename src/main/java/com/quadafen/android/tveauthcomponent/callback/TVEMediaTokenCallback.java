/*
 * Callback that receives a media token on success; failures arrive through the error callback it
 * extends.
 */
package com.quadafen.android.tveauthcomponent.callback;

import com.quadafen.android.tveauthcomponent.model.TVEToken;

public interface TVEMediaTokenCallback extends TVEErrorHappenedCallback {
    public static final String TAG = TVEMediaTokenCallback.class.getSimpleName();

    public void onReceivedMediaToken(TVEToken token);
}
