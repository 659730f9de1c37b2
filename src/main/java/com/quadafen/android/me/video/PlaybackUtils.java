/*
 * Static helpers converting item durations and playhead intervals to milliseconds, building ad
 * session requests and seeking by percentage. NO_TIME (-1) marks an unknown duration so callers
 * can test for a negative value.
 */
package com.quadafen.android.me.video;

import android.support.annotation.NonNull;

import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Optional;

import java.util.concurrent.TimeUnit;

public class PlaybackUtils {

    public static final long NO_TIME = -1L;

    /**
     * Returns NO_TIME both when no item is loaded and when its duration is unknown.
     */
    public static long getMillisOrNegative(Optional<ContentItem> contentItem){
        if(!contentItem.isPresent()) {
            return NO_TIME;
        }
        return getDurationMillis(contentItem.getValue());
    }

    public static long getDurationMillis(@NonNull ContentItem contentItem) {
        Optional<Long> ms = contentItem.getDuration(TimeUnit.MILLISECONDS);
        if (!ms.isPresent()) {
            return NO_TIME;
        }
        return ms.getValue();
    }

    public static long getPlayheadMillis(PlayheadInterval playheadInterval, ContentItem contentItem) {
        // Makes the interval's end position absolute within the item, then converts it to
        // milliseconds.
        return playheadInterval.getTo().toAbsolute(contentItem).timeIn(TimeUnit.MILLISECONDS);
    }

    public static ContentSession createAdRequest(PlayableItem item, AppPlayerContext appPlayerContext) {
        // A null item yields a null session; otherwise the item id becomes the Mgid and the auth
        // flag comes from the item.
        return item == null ? null :
                new ContentSession.Builder(Mgid.of(item.getId()), appPlayerContext.getPlayerContext(), false)
                        .setAuthRequired(item.requiresAuth()).build();
    }

    /** Seeks the playing item to a saved percentage of its duration, once the duration is known. */
    public static void seekToProgress(VideoPlaybackController player, float progress) {
        long duration = getMillisOrNegative(player.getCurrentContentItem());
        // Progress over 100 is clamped to 100; zero or negative progress or an unknown duration
        // does nothing. Example: duration 200000 ms and progress 25 seek to 200000 * 25 / 100 =
        // 50000 ms.
        if (progress > 0 && duration > 0) {
            player.seek(PlayheadPosition.ofAbsolute((long) (duration * Math.min(progress, 100) / 100), TimeUnit.MILLISECONDS));
        }
    }

}
