/*
 * Receives each milestone with its properties and the time it was stamped, and is closed together
 * with its session.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;

import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.Property;

public interface MilestoneListener extends Disposable {

    void onMilestone(@NonNull InstrumentationSession.MilestoneType milestoneType, Property property, long time);

}
