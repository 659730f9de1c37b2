package com.quadafen.android.me.tv.ui.fragments;

/**
 * The viewer's own screen: what they watch, to resume.
 */
public class MeFragment extends TvGridFragment {
}
