/*
 * The scale modes the video fitter accepts; only center crop exists.
 */
package com.quadafen.android.me.ui.widgets.video;

public enum VideoScaleType {
    CENTER_CROP
}
