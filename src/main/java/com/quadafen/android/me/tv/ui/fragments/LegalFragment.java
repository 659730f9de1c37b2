package com.quadafen.android.me.tv.ui.fragments;

/**
 * The legal screen's rows.
 */
public class LegalFragment extends TvGridFragment {
}
