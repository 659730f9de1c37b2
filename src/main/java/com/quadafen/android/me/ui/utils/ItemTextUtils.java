/*
 * Builds display strings for content items: a lower-cased subtitle joined to the duration, the
 * title as a Spannable, and a series' tune-in text. A null item gives null from the first two
 * methods and "" from tuneInText.
 */
package com.quadafen.android.me.ui.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;

import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.parsing.DurationFormatter;

import timber.log.Timber;

public class ItemTextUtils {

    /**
     * For example, subtitle "Season 2" with a positive duration gives "season 2 | " plus the
     * formatted duration. An empty subtitle gives only the duration. A missing or non-positive
     * duration counts as absent, and each missing part is logged as an error.
     */
    public static String subtitleWithDuration(final PlayableItem item, @Nullable String prefix) {
        String result = null;

        if (item != null) {
            final String subTitle = item.getSubTitle();
            final String duration = (item.getDuration() != null && item.getDuration().getMilliseconds() > 0)
                    ? DurationFormatter.formatDuration(item.getDuration().getMilliseconds()) : null;
            if (subTitle != null && duration != null) {
                if (subTitle.isEmpty()) {
                    result = duration; // just the duration if subtitle isn't valid
                } else {
                    result = subTitle.toLowerCase() + " | " + duration;
                }
            } else if (subTitle != null) {
                result = subTitle.toLowerCase();
                Timber.e("Duration is null");
            } else if (duration != null) {
                result = duration;
                Timber.e("Subtitle is null");
            } else {
                result = null;
                Timber.e("Duration and subtitle are null");
            }
        }
        return result;
    }

    public static Spannable titleSpannable(PlayableItem playableItem, Context context) {
        SpannableString title = null;
        if (playableItem != null) {
            String titleStr = playableItem.getTitle();
            // Null or empty titles give null rather than an empty Spannable.
            if (!TextUtils.isEmpty(titleStr)) {
                title = new SpannableString(titleStr);
            }
        }
        return title;
    }

    public static String tuneInText(SeriesItem seriesItem) {
        String tuneIn = "";
        if (seriesItem != null) {
            if (seriesItem.getHeadlineConfig() != null) {
                // An empty string is returned when the item or its headline config is null.
                tuneIn = seriesItem.getHeadlineConfig().getTuneIn();
            }
        }
        return tuneIn;
    }
}
