package com.quadafen.android.tveauthcomponent.callback;

import com.quadafen.android.tveauthcomponent.error.TVEException;

/**
 * Told when a component call fails.
 */
public interface TVEErrorHappenedCallback {
    void errorHappened(TVEException tveException);
}
