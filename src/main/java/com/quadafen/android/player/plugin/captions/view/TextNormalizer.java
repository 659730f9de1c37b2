/*
 * Collapses line breaks, tabs and runs of spaces in text to single spaces, keeping any spans of
 * the input.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;

public class TextNormalizer {
    static final String[] WHITESPACE_SEARCHES = { "\n", "\r", "\t", "  " };
    static final CharSequence[] WHITESPACE_REPLACEMENTS = { " ", " ", " ", " " };

    public static CharSequence replaceAll(CharSequence input, String[] searches,
            CharSequence[] replaces) {
        final SpannableStringBuilder builder = new SpannableStringBuilder(input);

        for (int i = 0; i < searches.length; i++) {
            String term = searches[i];
            int start;
            // Each pass rescans from the start, so a replacement is searched again: four spaces
            // shrink to three, then two, then one. A replacement that contains its own search term
            // would never stop matching.
            while ((start = TextUtils.indexOf(builder, term)) >= 0) {
                builder.replace(start, start + term.length(), replaces[i]);
            }
        }

        return builder;
    }

    public static CharSequence normalize(CharSequence text) {
        return replaceAll(text, WHITESPACE_SEARCHES, WHITESPACE_REPLACEMENTS);
    }

    private TextNormalizer() {
    }
}
