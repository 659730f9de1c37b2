package com.quadafen.android.tveauthcomponent.component;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Tells the controller which activity is in front, so the sign-in screens and dialogs have one.
 * An activity that comes before the controller is handed on when the controller is set.
 */
class TVEActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    private PassController passController;
    private WeakReference<Activity> lastActivity = new WeakReference<>(null);

    void setPassController(PassController passController) {
        this.passController = passController;
        setActivity(lastActivity.get());
    }

    private void setActivity(Activity activity) {
        lastActivity = new WeakReference<>(activity);
        if (passController != null && activity != null) {
            passController.setActivity(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
