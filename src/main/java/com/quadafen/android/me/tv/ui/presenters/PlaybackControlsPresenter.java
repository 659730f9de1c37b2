/*
 * Extends ba so that each created controls row also caches its progress bar and two time labels.
 * It hands the bar the PlaybackControls given to setMediaControlsBinding and lets callers hide
 * those three views. The cached fields always refer to the view holder created most recently.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.ba;
import android.support.v17.leanback.widget.bi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.progressbar.SegmentedProgressBar;
import com.quadafen.android.player.controls.PlaybackControls;

public class PlaybackControlsPresenter extends ba {

    private SegmentedProgressBar progressBar;
    private PlaybackControls mediaControls;
    private TextView currentTimeView;
    private TextView totalTimeView;

    public PlaybackControlsPresenter(VideoMetaPresenter videoMetaPresenter) {
        super(videoMetaPresenter);
    }

    public PlaybackControlsPresenter() {
    }

    @Override
    protected bi.b_2 a(ViewGroup parent) {
        // super.a builds the row first, and the lookups below then read their views from that
        // row's root.
        bi.b_2 viewHolder = super.a(parent);
        View root = viewHolder.x_2;
        if (root != null) {
            progressBar = (SegmentedProgressBar) root.findViewById(R.id.playback_progress);
            currentTimeView = (TextView) root.findViewById(R.id.current_time);
            totalTimeView = (TextView) root.findViewById(R.id.total_time);
        }

        // The controls are passed to the bar only here at creation, so setMediaControlsBinding
        // must be called before the view holder is made for the bar to receive them.
        if (progressBar != null) {
            progressBar.setMediaControlsPlayerBinding(mediaControls);
        }

        return viewHolder;
    }

    public void setMediaControlsBinding(PlaybackControls mediaControls) {
        this.mediaControls = mediaControls;
    }

    /**
     * Needs a(parent) to have run and found all three ids; it acts on the views of the latest view
     * holder only.
     */
    public void hideProgressViews() {
        progressBar.setVisibility(View.GONE);
        currentTimeView.setVisibility(View.GONE);
        totalTimeView.setVisibility(View.GONE);
    }
}
