package com.quadafen.android.bento.report;

/** Stand-in for the Bento SDK's report of this kind. */
public class FavoritesReport extends CoreReport {
}
