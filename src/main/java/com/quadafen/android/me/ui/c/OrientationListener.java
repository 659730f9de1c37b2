/*
 * Turns raw device angles from OrientationEventListener into one of four rotation steps. It then
 * reports only whether the device is in its natural orientation or the other one. Each angle
 * within 24 degrees of 0, 90, 180 or 270 maps to step 0 to 3; angles in the gaps between map to -1
 * and are not reported. A callback is made only when the step changes.
 */
package com.quadafen.android.me.ui.c;

import android.view.OrientationEventListener;

import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.ui.display.SystemBarsHelper;

public abstract class OrientationListener extends OrientationEventListener {

    /**
     * Each snap zone covers 48 degrees, with 24 on either side of a right angle, which leaves
     * 42-degree gaps where no rotation is reported.
     */
    private static final int ANGLE_OFFSET = 24;
    private final int naturalRotation;
    private int lastRotation = -1;

    public OrientationListener(ActivityWrapper activityWrapper) {
        super(activityWrapper.getActivity());
        SystemBarsHelper systemBars = new SystemBarsHelper(activityWrapper.getActivity());
        // The natural rotation is read once at construction, so a display change after that is not
        // seen.
        naturalRotation = systemBars.getDisplayOrientation();
    }

    public abstract void onRotation(int rotation);

    @Override
    public final void onOrientationChanged(int angle) {
        // For example, angle 70 falls in 66 to 113 and gives 1, angle 340 gives 0, and angle 50
        // stays at -1.
        int rotation = -1;
        if (isValidAngle(angle)) {
            if (angle >= 360 - ANGLE_OFFSET || angle < ANGLE_OFFSET) { // 0
                rotation = 0;
            } else if (angle >= 90 - ANGLE_OFFSET && angle < 90 + ANGLE_OFFSET) { // 90
                rotation = 1;
            } else if (angle >= 180 - ANGLE_OFFSET && angle < 180 + ANGLE_OFFSET) { // 180
                rotation = 2;
            } else if (angle >= 270 - ANGLE_OFFSET && angle < 270 + ANGLE_OFFSET) { // 270
                rotation = 3;
            }
            // lastRotation is updated even for -1, so passing through a gap and back into the same
            // zone reports that zone again.
            if (lastRotation != rotation) {
                lastRotation = rotation;
                // -1 is the same value as ORIENTATION_UNKNOWN, so this check stops gap angles from
                // reaching notifyRotation.
                if (isValidAngle(rotation)) {
                    notifyRotation(rotation);
                }
            }
        }
    }

    private void notifyRotation(int rotation) {
        // the orientation other than the natural one (1 and 2 swap)
        int otherRotation = naturalRotation == 2 ? 1 : 2;
        // Steps 0 and 2 both map to the natural rotation, and steps 1 and 3 both map to the other
        // one. For example, with a naturalRotation of 1, step 3 reports 2.
        boolean isNatural = rotation == 0 || rotation == 2;
        if (isNatural) {
            onRotation(naturalRotation);
        } else {
            onRotation(otherRotation);
        }
    }

    private boolean isValidAngle(int angle) {
        return angle != OrientationEventListener.ORIENTATION_UNKNOWN;
    }

}
