package com.quadafen.android.me.ui.widgets.progressbar;

import android.content.Context;
import android.util.AttributeSet;

import com.quadafen.android.player.controls.PlaybackControls;
import com.quadafen.android.player.controls.SegmentedSeekBar;

/**
 * The TV playback row's progress bar: the player controls' segmented bar, with its ad break marks.
 */
public class SegmentedProgressBar extends SegmentedSeekBar {

    public SegmentedProgressBar(Context context) {
        super(context);
    }

    public SegmentedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaControlsPlayerBinding(PlaybackControls binding) {
        setPlayerBinding(binding);
    }
}
