/*
 * Binds the ten view fields of MediaControls by resource id and clears them on unbind. Each lookup
 * uses findRequiredView, so binding fails if an id is missing from the source, and castView
 * converts the view to the field's declared type; the quoted field names appear in the resulting
 * error messages.
 */
package com.quadafen.android.me.video;

import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class MediaControls$$ViewBinder<T extends MediaControls> implements ButterKnife.ViewBinder<T> {
  /**
   * Reached through ButterKnife.bind(this, rootView) in the MediaControls constructor, which runs
   * only when both the player and the root view are non-null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.controls_play_pause, "field 'playPauseButton'");
    target.playPauseButton = finder.castView(view, R.id.controls_play_pause, "field 'playPauseButton'");
    view = finder.findRequiredView(source, R.id.controls_time_container, "field 'progressContainer'");
    target.progressContainer = finder.castView(view, R.id.controls_time_container, "field 'progressContainer'");
    view = finder.findRequiredView(source, R.id.controls_full_screen_button, "field 'fullScreenButton'");
    target.fullScreenButton = finder.castView(view, R.id.controls_full_screen_button, "field 'fullScreenButton'");
    view = finder.findRequiredView(source, R.id.controls_progress_bar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.controls_progress_bar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.controls_current_time, "field 'currentTime'");
    target.currentTime = finder.castView(view, R.id.controls_current_time, "field 'currentTime'");
    view = finder.findRequiredView(source, R.id.scrubber, "field 'seekBarContainer'");
    target.seekBarContainer = finder.castView(view, R.id.scrubber, "field 'seekBarContainer'");
    view = finder.findRequiredView(source, R.id.controls_end_time, "field 'endTime'");
    target.endTime = finder.castView(view, R.id.controls_end_time, "field 'endTime'");
    view = finder.findRequiredView(source, R.id.controls_container, "field 'container'");
    target.container = finder.castView(view, R.id.controls_container, "field 'container'");
    // touchPane is declared as a plain View, so the found view is assigned without castView.
    view = finder.findRequiredView(source, R.id.show_hide_pane, "field 'touchPane'");
    target.touchPane = view;
    view = finder.findRequiredView(source, R.id.lower_controls_root, "field 'controlsWrapper'");
    target.controlsWrapper = finder.castView(view, R.id.lower_controls_root, "field 'controlsWrapper'");
  }

  /**
   * Nulls every bound field so the target stops referencing the views; MediaControls null-checks
   * several of these fields before use.
   */
  @Override public void unbind(T target) {
    target.playPauseButton = null;
    target.progressContainer = null;
    target.fullScreenButton = null;
    target.seekBar = null;
    target.currentTime = null;
    target.seekBarContainer = null;
    target.endTime = null;
    target.container = null;
    target.touchPane = null;
    target.controlsWrapper = null;
  }
}
