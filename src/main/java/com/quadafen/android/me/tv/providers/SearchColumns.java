/*
 * Gives short aliases for the platform's search suggestion column names; SearchSuggestions builds
 * its MatrixCursor from these in a fixed order.
 */
package com.quadafen.android.me.tv.providers;

import android.app.SearchManager;
import android.provider.BaseColumns;

/**
 * Columns for search suggestion providers.
 */
public final class SearchColumns {
    /**
     * SearchSuggestions fills this with a 1-based row counter, not a content id.
     */
    public static final String COLUMN_ID = BaseColumns._ID;
    public static final String COLUMN_TEXT_1 = SearchManager.SUGGEST_COLUMN_TEXT_1;
    public static final String COLUMN_TEXT_2 = SearchManager.SUGGEST_COLUMN_TEXT_2;
    public static final String COLUMN_CARD_IMAGE = SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE;
    public static final String COLUMN_VIDEO_WIDTH = SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH;
    public static final String COLUMN_VIDEO_HEIGHT = SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT;
    public static final String COLUMN_EXTRA_DATA = SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA;
}
