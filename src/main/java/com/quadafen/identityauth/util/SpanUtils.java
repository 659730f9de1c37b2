/*
 * Marks the first occurrence of a key inside a text with a clickable span plus a light sans-serif
 * span, both over the same range.
 */
package com.quadafen.identityauth.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;

public class SpanUtils {
    private SpanUtils(){

    }

    public static void applyClickableSpan(SpannableString spannableString, String outkeyText,ClickableSpan innerSpan,String innerKeyText){

        int indexbaseStart = outkeyText.indexOf(innerKeyText);
        int indexBaseEnd = indexbaseStart + innerKeyText.length();
        // With "Read terms" and key "terms" the range is 5 to 10. A missing key gives -1 and an
        // empty key gives 0 to 0, so both are skipped.
        if ((indexbaseStart >= 0) && (indexBaseEnd > 0) && (indexbaseStart < indexBaseEnd)) {
            spannableString.setSpan(innerSpan,indexbaseStart, indexBaseEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TypefaceSpan("sans-serif-light"),indexbaseStart, indexBaseEnd,
                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }
}
