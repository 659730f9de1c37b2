package com.quadafen.android.player.plugin.captions.view;

/**
 * Trims the whitespace around styled text, keeping the styles of what stays.
 */
final class SpannedTrimmer {
    static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) start++;
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) end--;
        return text.subSequence(start, end);
    }

    private SpannedTrimmer() {
    }
}
