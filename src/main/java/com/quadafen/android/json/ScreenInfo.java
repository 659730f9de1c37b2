package com.quadafen.android.json;

import android.view.View;

/**
 * Size names returned by getScreenSizeName.
 */
public interface ScreenInfo {
    String SIZE_UNDEFINED = "undefined";
    String SIZE_SMALL = "small";
    String SIZE_NORMAL = "normal";
    String SIZE_LARGE = "large";
    String SIZE_X_LARGE = "x-large";

    int getStatusBarHeight();

    String getScreenSizeName();

    boolean isKindleFire();

    boolean isFireTv();

    boolean isFillingScreen(View view, float thresholdDp);

    float dpToPx(float dp);

    /** Whether mediagen requests report the client version (4.0.3) in place of the OS version. */
    default boolean reportsClientVersion() {
        return false;
    }

}
