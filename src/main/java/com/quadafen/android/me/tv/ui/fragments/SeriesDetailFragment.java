package com.quadafen.android.me.tv.ui.fragments;

/**
 * A series' screen: its rows of episodes and clips.
 */
public class SeriesDetailFragment extends TvGridFragment {
}
