/*
 * A CheckStatusTask with isPlayerPage true: start() measures CHECK_AUTH_Z and, in TVE_ONLY mode,
 * checks authentication and authorization through Elvis, free preview or the pass.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.iab.Billing;

public class CheckAuthorizationTask extends CheckStatusTask {

    public static final String TAG = CheckAuthorizationTask.class.getSimpleName();

    public CheckAuthorizationTask(@NonNull PassController passController, @Nullable ElvisManager elvisManager, @Nullable FreePreviewManager freePreviewManager, @Nullable Billing subscriptionsManager) {
        super(passController, elvisManager, freePreviewManager, subscriptionsManager, true);
    }
}
