/*
 * Answers screen and device questions from the Resources, Configuration and DisplayMetrics given
 * at construction. Size names come from the configuration's screen layout bits, device checks read
 * the static Build fields, and isFillingScreen compares a view's measured size with the display
 * size. Every pixel threshold passes through dpToPx, and the height test also subtracts
 * getStatusBarHeight, which is looked up again on each call.
 */
package com.quadafen.android.json;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;

public class DefaultScreenInfo implements ScreenInfo {

    @NonNull
    private final Resources resources;
    @NonNull
    private final Configuration configuration;
    @NonNull
    private final DisplayMetrics displayMetrics;

    public DefaultScreenInfo(@NonNull Resources resources, @NonNull Configuration configuration, @NonNull DisplayMetrics displayMetrics) {
        this.resources = resources;
        this.configuration = configuration;
        this.displayMetrics = displayMetrics;
    }

    @Override
    public int getStatusBarHeight() {
        int result = 0;
        // The dimension is looked up by name in the "android" package; if it is not found the id
        // is 0 and the height stays 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public String getScreenSizeName() {
        String result = ScreenInfo.SIZE_UNDEFINED;
        // Only the size bits of screenLayout are compared; a value matching none of the five
        // constants leaves SIZE_UNDEFINED.
        if ((this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            result = ScreenInfo.SIZE_X_LARGE;
        } else if ((this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            result = ScreenInfo.SIZE_LARGE;
        } else if ((this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
            result = ScreenInfo.SIZE_NORMAL;
        } else if ((this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            result = ScreenInfo.SIZE_SMALL;
        } else if ((this.configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_UNDEFINED) {
            result = ScreenInfo.SIZE_UNDEFINED;
        }
        return result;
    }

    @Override
    public boolean isKindleFire() {
        return "Amazon".equals(Build.MANUFACTURER)
                && ("Kindle Fire".equals(Build.MODEL) || Build.MODEL.startsWith("KF"));
    }

    @Override
    public boolean isFireTv() {
        return "Amazon".equals(Build.MANUFACTURER) && Build.MODEL.startsWith("AFT");
    }

    @Override
    public boolean isFillingScreen(View view, float thresholdDp) {
        boolean result = false;
        float thresholdPx = dpToPx(thresholdDp);
        // Landscape needs only one filled dimension, portrait needs both. Example: widthPixels
        // 1080, 8 dp at density 2.0 gives 16 px, so the width counts as filled at 1064 px or more.
        if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            result = isHeightFilled(view, thresholdPx) || isWidthFilled(view, thresholdPx);
        } else {
            result = isHeightFilled(view, thresholdPx) && isWidthFilled(view, thresholdPx);
        }
        return result;
    }

    private boolean isWidthFilled(View view, float thresholdPx) {
        return view.getWidth() >= (displayMetrics.widthPixels - thresholdPx);
    }

    private boolean isHeightFilled(View view, float thresholdPx) {
        // The usable height is the display height minus the status bar, so a view sized just below
        // the status bar still counts as filled.
        return view.getHeight() >= (displayMetrics.heightPixels - getStatusBarHeight() - thresholdPx);
    }

    @Override
    public float dpToPx(float dp) {
        // Rounds to a whole pixel count but returns it as a float: 10 dp at density 1.5 gives
        // 15.0, and 3 dp at 1.5 gives 4.5, which rounds to 5.0.
        return Math.round(dp * this.displayMetrics.density);
    }

}
