/*
 * Saves how far a viewer got in an episode: saveProgress reads the current content item, session
 * and playhead from the player, turns elapsed time over duration into a percentage, and stores a
 * ContinueWatchItem built from the episode in the repo under that session. Nothing is saved when
 * the episode is null, when the item or session is absent, or when the duration or elapsed time is
 * not above zero.
 */
package com.quadafen.android.me.video;

import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.function.Optional;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.concurrent.TimeUnit;

public class ContinueWatchProgress {

    public void saveProgress(PlayableItem episode, VideoPlaybackController player, ContinueWatchingRepo repo){
        if(episode != null) {
            ContinueWatchItem continueWatchItem = ContinueWatchItem.from(episode);
            Optional<ContentItem> contentItem = player.getCurrentContentItem();
            Optional<ContentSession> session = player.getContentSession();

            if (contentItem != null && session != null
                    && contentItem.isPresent() && session.isPresent()) {
                ContentItem item = contentItem.getValue();
                ContentSession sessionObject = session.getValue();
                Optional<Long> optionalDuration = item.getDuration(TimeUnit.SECONDS);
                if (sessionObject != null && optionalDuration != null && optionalDuration.isPresent()) {
                    double duration = item.getDuration(TimeUnit.SECONDS).getValue();
                    // The playhead is made absolute against the current item and read in seconds,
                    // the same unit as the duration, so the ratio has no unit.
                    double elapsedTime = player.getPlayheadPosition().toAbsolute(item).timeIn(TimeUnit.SECONDS);
                    if (duration > 0 && elapsedTime > 0) {
                        float percentage = this.calculatePercent(duration, elapsedTime);
                        if (percentage > 0) {
                            continueWatchItem.setProgress(percentage);
                            repo.saveItem(sessionObject, continueWatchItem);
                        }
                    }
                }
            }
        }
    }

    private float calculatePercent(double duration, double elapsedTime) {
        // Clamped to the range 0 to 100, so a playhead past the end still saves 100.
        double percent = Math.min(Math.max((elapsedTime/duration)*100, 0), 100);

        // Uses the default locale's symbols but forces '.' as the separator, because the split
        // below breaks on a dot; with a comma the text "34,29" would reach Integer.valueOf whole
        // and throw.
        DecimalFormatSymbols decimalFormatSymbols = DecimalFormatSymbols.getInstance();
        decimalFormatSymbols.setDecimalSeparator('.');

        DecimalFormat decimalFormat = new DecimalFormat("#.##", decimalFormatSymbols);
        // Truncates to two decimals instead of rounding: 34.29355 becomes (int) 3429.355 = 3429,
        // then 3429 / 100 = 34.29, formatted as "34.29".
        percent = roundDown(percent);
        String   percentStr = decimalFormat.format(percent);
        double floatVal = 0;
        String[] percentArr = percentStr.split("\\.");
        floatVal = Integer.valueOf(percentArr[0]);

        // Rebuilds the value from the text: "34.29" gives 34 + 29/100, "34.5" gives 34 + 5/10,
        // "50" gives 50.1, and "100" stays 100.
        if(percentArr.length == 1){
            // Whole percentages get a tenth added, without going above 100
            floatVal = Math.min(floatVal + 0.10, 100);
        }else{
            // "#.##" drops a trailing zero, so a single digit means tenths
            floatVal += (Integer.valueOf(percentArr[1])/(float)(percentArr[1].length() == 1 ? 10 : 100));
        }

        return (float) floatVal;
    }

    private double roundDown(double percent){
        return ((int)(percent*100))/((double)100);
    }
}
