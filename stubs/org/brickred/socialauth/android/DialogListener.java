package org.brickred.socialauth.android;

import android.os.Bundle;

/** Stand-in for socialauth-android's dialog listener (a sign-in service, not rebuilt). */
public interface DialogListener {
    void onComplete(Bundle values);

    void onError(SocialAuthError error);

    void onCancel();

    void onBack();
}
