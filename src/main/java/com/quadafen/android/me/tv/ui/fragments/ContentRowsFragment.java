package com.quadafen.android.me.tv.ui.fragments;

/**
 * The home screen: a row of cards per module.
 */
public class ContentRowsFragment extends TvGridFragment {
}
