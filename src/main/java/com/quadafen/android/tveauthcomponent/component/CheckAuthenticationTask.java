package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.x;
import android.support.annotation.y;

import com.android.iab.Billing;

public class CheckAuthenticationTask extends CheckStatusTask {

    public static final String TAG = CheckAuthenticationTask.class.getSimpleName();

    public CheckAuthenticationTask(@x PassController passController,
                                   @y ElvisManager elvisManager,
                                   @y FreePreviewManager freePreviewManager,
                                   @y Billing subscriptionsManager) {
        // false selects the authentication path: CHECK_AUTH_N measurement, and in TVE_ONLY mode
        // only Pass.checkAuthentication.
        super(passController, elvisManager, freePreviewManager, subscriptionsManager, false);
    }
}
