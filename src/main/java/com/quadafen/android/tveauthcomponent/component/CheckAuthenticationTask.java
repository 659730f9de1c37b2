/*
 * A CheckStatusTask with isPlayerPage false: start() measures CHECK_AUTH_N and, in TVE_ONLY mode,
 * checks authentication only, or succeeds at once while Elvis or free preview is working.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.iab.Billing;

public class CheckAuthenticationTask extends CheckStatusTask {

    public static final String TAG = CheckAuthenticationTask.class.getSimpleName();

    public CheckAuthenticationTask(@NonNull PassController passController,
                                   @Nullable ElvisManager elvisManager,
                                   @Nullable FreePreviewManager freePreviewManager,
                                   @Nullable Billing subscriptionsManager) {
        super(passController, elvisManager, freePreviewManager, subscriptionsManager, false);
    }
}
