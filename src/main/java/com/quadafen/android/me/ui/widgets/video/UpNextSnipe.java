/*
 * A LinearLayout that announces the next item near the end of playback with a title and an
 * optional subtitle. After inflation the child views are bound. setMeta builds the text ahead of
 * time, and a listener registered through setPlayerController copies that text into the views each
 * time a content item loads. While the snipe is active, every playhead update shows it inside the
 * final timeOffset milliseconds and hides it before that. Unloading the item or starting ads hides
 * it. setMeta must run after inflation, because it reads the subtitle view, and before the item
 * loads so the text is ready.
 */
package com.quadafen.android.me.ui.widgets.video;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.video.PlayerController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.function.Optional;

import java.util.concurrent.TimeUnit;

public class UpNextSnipe extends LinearLayout {

    /**
     * Positions, durations and timeOffset are all compared in milliseconds.
     */
    private static final TimeUnit timeUnit = TimeUnit.MILLISECONDS;
    @Bind(R.id.up_next)
    TextView upNext;
    @Bind(R.id.up_next_snipe_title)
    TextView title;
    @Bind(R.id.up_next_snipe_subtitle)
    TextView subTitle;
    /**
     * How many milliseconds before the end the snipe appears; the default 5000 means the last five
     * seconds.
     */
    private int timeOffset = 5000;
    private boolean active;
    private SpannableStringBuilder titleText, subTitleText;

    public UpNextSnipe(Context context) {
        super(context);
    }

    public UpNextSnipe(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpNextSnipe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound fields stay null until this runs, so setMeta and updateTextSizes need a
        // finished inflation.
        ButterKnife.bind(this);
    }

    public void setPlayerController(PlayerController playerController) {
        // Each call adds another listener; nothing here removes one.
        playerController.addListener(new PlaybackListener());
    }

    /**
     * With the subtitle visible, the two strings are kept apart. Otherwise everything goes on the
     * title line as title, the circle symbol resource and circle, separated by spaces, and a bold
     * span covers the title part. For example, title "Show" and circle "S1" give "Show <symbol>
     * S1" with characters 0 to 4 in bold. In that branch subTitleText keeps whatever it held
     * before.
     */
    public void setMeta(String title, String circle) {
        if (subTitle.getVisibility() == View.VISIBLE){
            titleText = new SpannableStringBuilder(title);
            subTitleText = new SpannableStringBuilder(circle);
        } else {
            circle = title + " " + getResources().getString(R.string.symbol_circle) + " " + circle;
            titleText = new SpannableStringBuilder(circle);
            StyleSpan bold = new StyleSpan(android.graphics.Typeface.BOLD);
            int length = title.length();
            titleText.setSpan(bold, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive(){
        return active;
    }

    private void show() {
        this.setVisibility(View.VISIBLE);
    }

    private void hide() {
        this.setVisibility(View.GONE);
    }

    public void updateTextSizes() {
        // The dimensions are already in pixels, so the px unit applies them without a second
        // scaling.
        upNext.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.up_next_snipe_up_next_text_size));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.up_next_snipe_title_text_size));
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.up_next_snipe_subtitle_text_size));
    }

    private class PlaybackListener extends ContentItemListener {
        /**
         * Returned by getDuration when the item reports no duration, so progress updates then
         * change nothing.
         */
        private static final int NO_POSITION = -1;

        private ContentItem contentItem;

        @Override
        public void didLoadContentItem(ContentItem contentItem) {
            // didProgress uses this item to turn the playhead into an absolute position, so it
            // relies on a load having come first.
            this.contentItem = contentItem;
            title.setText(titleText);
            subTitle.setText(subTitleText);
        }

        @Override
        public void didUnloadContentItem(ContentItem contentItem) {
            hide();
        }

        @Override
        public void didBeginAds(ContentItem contentItem, String s) {
            hide();
        }

        @Override
        public void didProgress(PlayheadInterval playheadInterval) {
            long currentPosition = playheadInterval.getTo().toAbsolute(contentItem).timeIn(timeUnit);
            long duration = getDuration(contentItem);

            if (duration == NO_POSITION) {
                return;
            }

            // While inactive, progress leaves the visibility as it is rather than hiding.
            if (!isActive())
                return;

            // For example, with a duration of 60000 and an offset of 5000 the snipe shows from
            // position 55000 on and hides at 54999.
            if (duration - timeOffset <= currentPosition) {
                show();
            } else {
                hide();
            }
        }

        private long getDuration(ContentItem contentItem) {
            Optional<Long> duration = contentItem.getDuration(timeUnit);

            return duration.isPresent() ? duration.getValue() : NO_POSITION;
        }
    }


}
