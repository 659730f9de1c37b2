package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.x;
import android.support.annotation.y;

import com.android.iab.Billing;

public class CheckAuthorizationTask extends CheckStatusTask {

    public static final String TAG = CheckAuthorizationTask.class.getSimpleName();

    public CheckAuthorizationTask(@x PassController passController, @y ElvisManager elvisManager, @y FreePreviewManager freePreviewManager, @y Billing subscriptionsManager) {
        // true selects the player-page path: CHECK_AUTH_Z measurement and the full authentication
        // plus authorization check.
        super(passController, elvisManager, freePreviewManager, subscriptionsManager, true);
    }
}
