/*
 * Answers display questions for one activity. These cover status and navigation bar heights taken
 * from platform dimension resources, whether and where a navigation bar exists, the real display
 * size, orientation and the auto-rotate setting. The activity is held through a WeakReference, so
 * this helper does not keep it alive. All methods except hasNavigationBar dereference that
 * reference, so they must run while the activity exists. getNavigationBarPosition combines
 * hasNavigationBar, the window's visible frame and getRealDisplaySize.
 */
package com.quadafen.android.me.ui.display;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

import timber.log.Timber;

public class SystemBarsHelper {

    private WeakReference<Activity> activityRef;

    public SystemBarsHelper(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    private Resources getActivityResources() {
        checkActivity();
        return activityRef.get().getResources();
    }

    private void checkActivity() {
        // A Java assert runs only when assertions are enabled; otherwise a cleared reference
        // surfaces as a NullPointerException at the caller's get().
        assert activityRef.get() != null;
    }

    public int getStatusBarHeight() {
        final Resources resources = getActivityResources();
        // Looks up the platform's dimension by name; getIdentifier returns 0 when it is absent,
        // which yields a height of 0.
        final int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public int getNavigationBarHeight() {
        final Resources resources = getActivityResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public boolean hasNavigationBar() {
        final boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        final boolean hasHomeKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME);
        // A navigation bar is assumed when either the back key or the home key is missing as a
        // hardware key.
        return !hasHomeKey || !hasBackKey;
    }

    @SuppressLint({"NewApi"})
    public Point getRealDisplaySize() {
        checkActivity();

        final Point size = new Point();
        final Display display = activityRef.get().getWindowManager().getDefaultDisplay();
        int width;
        int height;
        try {
            // API 17 and later use getRealSize, while older versions call getRawWidth and
            // getRawHeight by reflection. Any exception yields a size of (0, 0).
            if (android.os.Build.VERSION.SDK_INT >= 17) {
                final Point realSize = new Point();
                display.getRealSize(realSize);
                width = realSize.x;
                height = realSize.y;
            } else {
                final Method mRawHeightMethod = Display.class.getMethod("getRawHeight");
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) mRawHeightMethod.invoke(display);
            }
        } catch (final Exception e) {
            Timber.e(e, "Couldn't figure out where navigation bar is, default to not there");
            height = 0;
            width = 0;
        }
        size.set(width, height);
        return size;
    }

    public enum NavBarPosition {RIGHT, BOTTOM, NONE}

    public SystemBarsHelper.NavBarPosition getNavigationBarPosition() {
        checkActivity();

        if (!hasNavigationBar()) {
            return NavBarPosition.NONE;
        }
        final Rect visibleDisplaySize = new Rect();
        activityRef.get().getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleDisplaySize);
        final Point realSize = getRealDisplaySize();
        // A zero dimension means the real size is unknown, so that check is skipped. For example,
        // a real size of 1920x1080 with a visible frame right edge of 1794 gives RIGHT.
        if (realSize.x > 0 && visibleDisplaySize.right != realSize.x) {
            return NavBarPosition.RIGHT;
        } else if (realSize.y > 0 && visibleDisplaySize.bottom != realSize.y) {
            return NavBarPosition.BOTTOM;
        }
        Timber.w("Android device somehow has navigation bar either on the top or left.");
        return NavBarPosition.NONE;
    }

    public int getDisplayOrientation() {
        final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Configuration config = activityRef.get().getResources().getConfiguration();

        int rotation = windowManager.getDefaultDisplay().getRotation();
        boolean landscape = (config.orientation == Configuration.ORIENTATION_LANDSCAPE);
        boolean portrait = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180);

        // Returns landscape when the rotation group and the configuration agree in this pairing.
        // ROTATION_0 with a landscape config gives LANDSCAPE, and ROTATION_90 with a portrait
        // config also gives LANDSCAPE. ROTATION_0 with a portrait config gives PORTRAIT.
        return ( (portrait && landscape) || (!portrait && !landscape) ) ?
                Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    public int getOrientation() {
        return activityRef.get().getResources().getConfiguration().orientation;
    }

    private Object getSystemService(String serviceName) {
        final Activity activity = activityRef.get();
        return activity.getSystemService(serviceName);
    }

    public boolean isAutoRotateEnabled() {
        // A missing setting defaults to 0, and only the value 1 counts as enabled.
        return Settings.System.getInt(activityRef.get().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }
}
