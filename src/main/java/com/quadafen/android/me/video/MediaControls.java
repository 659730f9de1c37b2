/*
 * Drives on-screen playback controls bound from a root view: play/pause, seek bar, time labels,
 * full-screen button and the wrapper holding them. The constructor binds views and registers an
 * inner player listener only when both the player and the root view are non-null. Player events
 * lock, unlock, show or hide parts of the controls, and most of them end in resetControls, which
 * shows the wrapper and schedules it to hide after hideDelayMillis. showIfHidden and hideIfShown
 * change no visibility themselves; they dispatch a synthetic touch-down to the touch pane.
 */
package com.quadafen.android.me.video;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.MediaControlsWrapper;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;

public class MediaControls implements MediaControlsWrapper.Listener {

    @Bind(R.id.controls_play_pause)
    ImageButton playPauseButton;
    @Bind(R.id.controls_time_container)
    LinearLayout progressContainer;
    @Bind(R.id.controls_full_screen_button)
    ImageButton fullScreenButton;
    @Bind(R.id.controls_progress_bar)
    LockableSeekbar seekBar;
    @Bind(R.id.controls_current_time)
    TextView currentTime;
    @Bind(R.id.scrubber)
    RelativeLayout seekBarContainer;
    @Bind(R.id.controls_end_time)
    TextView endTime;
    @Bind(R.id.controls_container)
    LinearLayout container;
    @Bind(R.id.show_hide_pane)
    View touchPane;
    @Bind(R.id.lower_controls_root)
    MediaControlsWrapper controlsWrapper;

    /**
     * Public and static, so a change affects every instance; it is read each time scheduleHide
     * posts the task. 3 * 1000 gives three seconds.
     */
    public static int hideDelayMillis = 3 * 1000;
    private final VideoPlaybackController player;
    private View rootView;
    /**
     * Pending auto-hide; null once cancelled, which makes scheduleHide a no-op until
     * createHideTask runs again.
     */
    private Runnable hideTask;

    public MediaControls(VideoPlaybackController player, View rootView) {
        this.player = player;
        this.rootView = rootView;
        if (player != null && rootView != null) {
            ButterKnife.bind(this, rootView);
            setContainerVisible(false);
            player.bind(new MediaControlsListener());
        }
    }

    /**
     * Order matters: cancelScheduledHide removes and nulls any pending task before createHideTask
     * makes a new one, so repeated resets leave only one hide posted. Several views are used here
     * without null checks, so binding must have succeeded.
     */
    public void resetControls() {
        hideSeekThumb();
        setFullScreenVisible(true);
        setContainerVisible(true);
        showIfHidden();
        currentTime.setTypeface(Typeface.MONOSPACE);
        endTime.setTypeface(Typeface.MONOSPACE);
        cancelScheduledHide(0);
        createHideTask();
        scheduleHide();
        attachWrapper();
    }

    private void createHideTask() {
        hideTask = new Runnable() {
            @Override
            public void run() {
                // isShown is false when the wrapper or any ancestor is not visible, so the task
                // does nothing if the controls are already hidden.
                if (controlsWrapper != null && controlsWrapper.isShown()) {
                    controlsWrapper.setVisibility(View.GONE);
                    sendTouchToPane();
                }
            }
        };
    }

    private void scheduleHide() {
        if (controlsWrapper != null && hideTask != null) {
            controlsWrapper.postDelayed(hideTask, hideDelayMillis);
        }
    }

    private void attachWrapper() {
        if (controlsWrapper != null) {
            controlsWrapper.setListener(this);
        }
    }

    @Override
    public void cancelScheduledHide(int delayMillis) {
        if (controlsWrapper != null && hideTask != null) {
            controlsWrapper.removeCallbacks(hideTask);
            hideTask = null;
        }
    }

    public void setProgressVisible(boolean visible) {
        if (progressContainer != null) {
            progressContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setFullScreenVisible(boolean visible) {
        if(fullScreenButton != null) {
            fullScreenButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void hideSeekThumb() {
        // The thumb is hidden by swapping in an empty ColorDrawable marked invisible.
        ColorDrawable d = new ColorDrawable();
        d.setVisible(false, false);
        seekBar.setThumb(d);
    }

    public void setContainerVisible(boolean visible) {
        if (container != null) {
            // INVISIBLE, unlike the GONE used for progress and full-screen views, keeps the
            // container's space in the layout.
            container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setPlayPauseVisible(boolean visible) {
        if (playPauseButton != null) {
            playPauseButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setWrapperPadding(int left, int top, int right, int bottom) {
        controlsWrapper.setPadding(left, top, right, bottom);
    }

    public void setWrapperMargins(int left, int top, int right, int bottom) {
        // The cast requires MarginLayoutParams and throws ClassCastException otherwise; setting
        // the params back makes the new margins take effect.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) controlsWrapper.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        controlsWrapper.setLayoutParams(params);
    }

    public void showIfHidden() {
        if (!controlsWrapper.isShown()) {
            sendTouchToPane();
        }
    }

    public void hideIfShown() {
        if (controlsWrapper.isShown()) {
            sendTouchToPane();
        }
    }

    private void sendTouchToPane() {
        // Builds a touch-down at the pane's center with down and event time both now; an 800x400
        // pane gets x=400, y=200, and an unlaid-out pane of size 0 gets (0,0). No matching up
        // event is sent.
        MotionEvent generatedMotionEvent = MotionEvent.obtain(
                SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN,
                touchPane.getWidth() / 2,
                touchPane.getHeight() / 2,
                0               // metaState
        );
        touchPane.dispatchTouchEvent(generatedMotionEvent);
    }

    public void setFullScreenClickListener(View.OnClickListener listener) {
        if (fullScreenButton != null) {
            fullScreenButton.setOnClickListener(listener);
        }
    }

    public void setFullScreenIcon(FullScreenIcon fullScreenIcon) {
        if (fullScreenButton != null) {
            fullScreenButton.setImageResource(fullScreenIcon.getImageRes());
        }
    }

    /**
     * Ad start and ad-instance end hide the container, while ad-instance start, ad end and clip
     * start call resetControls.
     */
    private class MediaControlsListener extends ContentItemListener {

        @Override
        public void didLoadContentItem(ContentItem contentItem) {
            // A newly loaded item puts the seek bar at 0 and locks it until didStartClip unlocks
            // it.
            seekBar.setPosition(0);
            seekBar.lock();
        }

        @Override
        public void didBeginAds(ContentItem contentItem, String contentId) {
            setContainerVisible(false);
        }

        @Override
        public void didBeginAdInstance(ContentItem contentItem, String contentId, String instanceId) {
            resetControls();
        }

        @Override
        public void didEndAdInstance(ContentItem contentItem, String contentId, String instanceId, boolean locked) {
            setContainerVisible(false);
        }

        @Override
        public void didEndAds(ContentItem contentItem, String contentId, boolean fullyPlayed) {
            resetControls();
        }

        @Override
        public void didStartClip(ContentItem contentItem, MediaItem mediaItem) {
            seekBar.unlock();
            // Live items hide play/pause and the scrubber with INVISIBLE, keeping their space;
            // other items show both.
            if (contentItem.isLive()) {
                setPlayPauseVisible(false);
                seekBarContainer.setVisibility(View.INVISIBLE);
            } else {
                setPlayPauseVisible(true);
                seekBarContainer.setVisibility(View.VISIBLE);
            }
            resetControls();
        }
    }


}
