/*
 * Answers search suggestion queries from the system. query takes the search term from the first
 * selection argument, lower-cases it, and returns the cursor built by a fresh SearchSuggestions.
 * That search blocks the calling thread until the search feed finishes.
 */
package com.quadafen.android.me.tv.providers;

import android.app.SearchManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.quadafen.android.me.providers.BaseContentProvider;

/**
 * Provides search suggestions.
 */
public class SearchProvider extends BaseContentProvider {

    private static final String AUTHORITY = "com.mtvn.logoandroid";
    private static final String SEARCH_PATH = "search";
    private static final Uri BASE_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * query never reads its uri, so any path under this authority returns suggestions.
     */
    public static final Uri SEARCH_URI = BASE_URI.buildUpon().appendPath(SEARCH_PATH).build();

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection,
                        String selection, String[] selectionArgs, String sortOrder) {
        //the search term should be the first entry in selectionArgs, if it was input
        String searchTerm = "";
        // With no selection arguments the term stays empty and is still searched.
        if (selectionArgs != null && selectionArgs.length > 0) {
            searchTerm = selectionArgs[0];
        }

        SearchSuggestions suggestions = new SearchSuggestions(getContext());
        return suggestions.search(searchTerm.toLowerCase());
    }

    @Override
    public String getType(@NonNull Uri uri) {
        return SearchManager.SUGGEST_MIME_TYPE;
    }
}
