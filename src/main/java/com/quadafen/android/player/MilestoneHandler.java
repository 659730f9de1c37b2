/*
 * Holds one milestone type and, for each InstrumentationSession it accepts, passes both to
 * VideoPlaybackController$1.access$6600. This lets that call serve as a Consumer over sessions,
 * reusing the same milestone for every session.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class MilestoneHandler implements Consumer {
  private final InstrumentationSession.MilestoneType milestone;

  private MilestoneHandler(InstrumentationSession.MilestoneType milestone) {
    this.milestone = milestone;
  }

  public static Consumer create(InstrumentationSession.MilestoneType milestone) {
    return wrap(milestone);
  }

  private static Consumer wrap(InstrumentationSession.MilestoneType milestone) {
    return new MilestoneHandler(milestone);
  }

  @Override
  public void accept(Object session) {
    VideoPlaybackController$1.access$6600(milestone, (InstrumentationSession) session);
  }
}
