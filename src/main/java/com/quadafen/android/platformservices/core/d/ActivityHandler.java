/*
 * Handler whose constructor ignores the Activity; the implicit super() binds it to the calling
 * thread's looper.
 */
package com.quadafen.android.platformservices.core.d;

import android.app.Activity;
import android.os.Handler;

public class ActivityHandler extends Handler {
    public ActivityHandler(Activity activity) {
    }
}
