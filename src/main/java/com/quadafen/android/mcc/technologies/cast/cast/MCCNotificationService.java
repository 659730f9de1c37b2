package com.quadafen.android.mcc.technologies.cast.cast;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Cast library runs its media notification in while casting.
 */
public class MCCNotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
