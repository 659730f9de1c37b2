/*
 * Shows a free-preview countdown, starting from the manager's remaining time at construction and
 * ticking every second to update hour and minute text views in a footer. On finish it clears the
 * MVPD and user id, marks the preview EXPIRED and checks again. It also swaps the footer to its
 * expired text, sends the expiry and logout callbacks and records that the user was logged in.
 */
package com.quadafen.android.tveauthcomponent.component;

import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;

public class FreePreviewCountdownTimer extends CountDownTimer {
    private TextView hours;
    private TextView minutes;
    private View view;

    private static final long INTERVAL = 1000L;

    /**
     * Static, so every instance shares it, and each constructor call replaces it.
     */
    private static FreePreviewManager manager;
    private PassController controller;

    public FreePreviewCountdownTimer(View footer, PassController incomingController) {
        // The duration is read once here; later changes to the manager's time don't affect this
        // timer.
        super(incomingController.getFpManager().getTime(), INTERVAL);
        controller = incomingController;
        view = footer;
        manager = controller.getFpManager();
        hours = (TextView) footer.findViewById(R.id.tve_fp_countdown_hours);
        minutes = (TextView) footer.findViewById(R.id.tve_fp_countdown_minutes);
    }

    @Override
    public void onFinish() {

        controller.environment().setCurrentMvpd(null);
        controller.environment().setUserId(null);

        manager.setState(FPState.EXPIRED);
        manager.check();

        ViewGroup finishFooterLayout = (ViewGroup) view.findViewById(R.id.tve_fp_footer_started_container);
        // The expired text view may be missing from the layout, so only it is null-checked.
        View countdownTextView = view.findViewById(R.id.tve_fp_footer_expired_text);

        finishFooterLayout.setVisibility(View.GONE);
        if(countdownTextView != null)
            countdownTextView.setVisibility(View.VISIBLE);

        controller.getCallbackHelper().sndFreePreviewHasJustExpired();
        controller.getCallbackHelper().sndLogoutCompleted();
        controller.getPrefs().setWasLoggedIn(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (minutes != null && hours != null) {
            // Example: 5,430,000 ms left gives hour 1 and sec 5,430 - 3,600 = 1,830, so min is 30;
            // the screen shows 1 and 30, and seconds are not displayed.
            int hour = (int) (millisUntilFinished / (60 * 60 * 1000));
            int sec = (int)((int)(millisUntilFinished / 1000) - hour * 60 * 60);
            int min = sec / 60;

            // Keeps the minute field at 59 or below.
            if(min == 60){
                min = 59;
            }

            String minStr = String.valueOf(min);
            String hourStr = String.valueOf(hour);

            minutes.setText(minStr);
            hours.setText(hourStr);
        }
    }
}
