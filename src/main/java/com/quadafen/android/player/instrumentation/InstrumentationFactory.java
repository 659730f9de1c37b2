/*
 * Contract for creating one MilestoneListener for each started instrumentation session, given its
 * vpid and the AdSession it belongs to.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.AdSession;

import java.util.UUID;

public interface InstrumentationFactory {

    MilestoneListener createListener(@NonNull UUID vpid, @NonNull AdSession session);
}
