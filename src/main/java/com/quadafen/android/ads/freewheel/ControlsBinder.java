/*
 * Switches the playback controls into ad mode while one slot binding is active. The constructor
 * pushes a SegmentSource that reports no seeking, pausing, full screen, live state or segment
 * marks, and binds listeners that show the controls addon when an ad instance starts and hide it
 * when the slot ends. Position queries report the slot length and post a countdown text to the UI
 * executor. close must follow: it posts the addon hide, unbinds both listeners and pops the same
 * pushed source.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.ads.AdManager.AdListenerAdapter;
import com.quadafen.android.ads.R;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.controls.MediaControlsView;
import com.quadafen.android.player.controls.PlaybackControls;
import com.quadafen.android.player.controls.SegmentSource;
import com.quadafen.async.TaskRunner;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;

class ControlsBinder implements Disposable {
    @NonNull
    private final DelegateRegistry subscriptions = new DelegateRegistry();
    private final PlaybackControls controls;
    @NonNull
    final AdSessionController adController;
    @NonNull
    private final TaskRunner uiExecutor;
    private final SegmentSource controlsCallback;

    ControlsBinder(
            @NonNull AndroidPlayerContext androidContext,
            @NonNull PlaybackControls controls,
            @NonNull FreewheelSlotBinding slotBinding
    ) {
        this.controls = controls;
        this.adController = slotBinding.getPlayerContext();
        this.uiExecutor = androidContext.getCallbackExecutor();
        Optional controlsOptional = controls.getControls();
        // Read before pushState, so isPlaying delegates to the source that was on top before the
        // ad took over.
        SegmentSource segmentSource = controls.getStateHolder().get();

        this.subscriptions.bind(
                controls,
                new PlaybackControls.NoOpListener() {
                    @Override
                    public void onPlayPauseClicked() {
                        // A play/pause click hands the controls view, if present, to
                        // ViewStateScheduler.
                        controlsOptional.ifPresent(ViewStateScheduler.getInstance());
                    }
                }
        );

        this.subscriptions.bind(
                this.adController,
                new AdListenerAdapter() {
                    // The addon is shown on instance start and hidden on slot end, in the holder
                    // that AdSessionController currently has.
                    @Override
                    public void instanceStarted(FreewheelAdSlot slot, tv.freewheel.a.b.b_2 newly) {
                        adController
                                .getAdViews()
                                .ifPresent(views -> views.getControlsAddon().ifPresent(view -> view.setVisibility(View.VISIBLE)));
                    }

                    @Override
                    public void slotEnded(FreewheelAdSlot slot, boolean atEnd) {
                        adController.getAdViews().ifPresent(views -> views.getControlsAddon().ifPresent(view -> view.setVisibility(View.GONE)));
                    }
                }
        );

        this.controlsCallback = new SegmentSource() {
            @Override
            public boolean isSeekable() {
                return false;
            }

            @Override
            public boolean isPausable() {
                return false;
            }

            @Override
            public boolean isFullScreenEnabled() {
                return false;
            }

            @Override
            public boolean areControlsEnabled() {
                // Sets the pending-seek flag on the controls view each time it is asked, and
                // always returns true.
                if (controls.getControls().isPresent()) {
                    ((MediaControlsView) controls.getControls().getValue()).setPendingSeek(true);
                }

                return true;
            }

            @Override
            public boolean isPlaying() {
                return segmentSource.isPlaying();
            }

            @Override
            public boolean isLive() {
                return false;
            }

            @Override
            public int getPosition() {
                // Integer division gives whole seconds, so 12,900 ms becomes 12. The full slot
                // length is returned, not an elapsed time.
                int adDuration = (int) (slotBinding.getDurationMs() / 1000L);
                adController
                        .getAdViews()
                        .flatMap(AdSessionController.AdViewHolder::getTimeRemainingView)
                        .ifPresent(
                                textView -> scheduleCountdown(
                                        androidContext,
                                        adDuration,
                                        textView
                                )
                        );

                return adDuration;
            }

            private void setCountdownText(TextView textView, AndroidPlayerContext androidContext, int i) {
                // The countdown is getDuration() minus the reported position, computed when the UI
                // task runs. Example: a duration of 30 and a position of 12 show 18.
                String text = androidContext.getApplication().getResources().getString(R.string.ad_countdown_msg, this.getDuration() - i);
                textView.setText(text);
            }

            private void scheduleCountdown(AndroidPlayerContext androidContext, int i, TextView textView) {
                ControlsBinder.this.runOnUi(
                        () -> setCountdownText(
                                textView,
                                androidContext,
                                i
                        )
                );
            }

            @Override
            public int getDuration() {
                // Maps the slot's getVolume value through RoundFloatFunction; when it is absent
                // the result is 0.
                return slotBinding
                        .getSlot()
                        .getVolume()
                        .map(RoundFloatFunction.getInstance())
                        .orElse(0);
            }

            @Override
            public boolean isProgressHidden() {
                // Returns the flag that AdSessionController.setPaused stored.
                return ControlsBinder.this.adController.isEnabled();
            }

            @Override
            public int[] getSegmentPositions() {
                return new int[0];
            }
        };

        // Pushed after the listeners are bound. close pops this same instance, so it must stay the
        // one held in controlsCallback.
        controls.pushState(this.controlsCallback);

        controlsOptional.ifPresent(controlsUi -> prepareControls((MediaControlsView) controlsUi));
    }

    private static void prepareControls(MediaControlsView controlsUi) {
        controlsUi.setPendingSeek(true);
        controlsUi.scheduleUpdateContent();
    }

    @Override
    public void close() {
        // The hide is posted to the UI executor, and only when the holder has a controls addon.
        this.adController
                .getAdViews()
                .flatMap(AdSessionController.AdViewHolder::getControlsAddon)
                .ifPresent(view -> postToUiThread(view));
        this.subscriptions.close();
        this.controls.popState(this.controlsCallback);
    }

    private void postToUiThread(View ui) {
        this.uiExecutor.submit(() -> hideView(ui));
    }


    static void hideView(View ui) {
        ui.setVisibility(0x00000008);
    }

    /**
     * Every view update here goes through the callback executor and never runs on the calling
     * thread.
     */
    final void runOnUi(Runnable runnable) {
       this.uiExecutor.submit(runnable);
    }
}
