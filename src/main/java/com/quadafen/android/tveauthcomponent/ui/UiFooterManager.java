/*
 * Shows one of three footers on a fragment's view, chosen by the FreePreviewManager state. READY
 * shows a start prompt with a button, WORKING shows the hours and minutes left, and EXPIRED shows
 * an expiry text. Nothing happens when the manager is null or reports the footer as not actual.
 * Each footer is found by id in the fragment's view and skipped when absent, so layouts that lack
 * some footers can share the same call.
 */
package com.quadafen.android.tveauthcomponent.ui;

import android.support.v4.app.Fragment;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.component.FPState;
import com.quadafen.android.tveauthcomponent.component.FreePreviewManager;
import com.quadafen.android.tveauthcomponent.component.TVEAuthFlowFragment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.utils.ConfigManager;
import com.quadafen.android.tveauthcomponent.utils.IsisCopiesManager;
import com.quadafen.android.tveauthcomponent.utils.SpannableUtils;

public final class UiFooterManager {

    public enum Screen {
        PICKER,
        LOGIN,
        SUCCESS,
        PROVIDER_NOT_LISTED
    }

    private FreePreviewManager manager;
    /**
     * Read only when the start button is clicked, so it can be set before or after initFooter.
     */
    private View.OnClickListener nickOnClickListener;
    private ConfigManager configManager;

    public UiFooterManager(FreePreviewManager manager, ConfigManager configManager) {
        this.manager = manager;
        this.configManager = configManager;
    }

    public void setNickOnClickListener(View.OnClickListener listener) {
        nickOnClickListener = listener;
    }

    public void initFooter(final Fragment fragment, Screen currentScreen) {
        // Requires the fragment's view to exist, so initFooter must be called after onCreateView.
        final View rootView = fragment.getView();
        if (manager == null || !manager.isFooterActual())
            return;

        if (manager.getState() == FPState.READY) {
            ViewGroup footerNotStartedContainer = (ViewGroup) rootView.findViewById(R.id.tve_fp_footer_not_started_container);
            if (footerNotStartedContainer != null) {
                footerNotStartedContainer.setVisibility(View.VISIBLE);
                // The same hours value fills the prompt, button and link texts below.
                final int hours = manager.getFPDuration();
                String notStartedText = null;
                String buttonTxt = null;
                // The not-listed screen takes its prompt from IsisCopiesManager and also relabels
                // the button; other screens keep the button's layout text.
                if (currentScreen == Screen.PROVIDER_NOT_LISTED) {
                    notStartedText = String.format(IsisCopiesManager.INSTANCE.getfpsPnlFooter(), hours);
                    buttonTxt = String.format(rootView.getResources().getString(R.string.tve_fp_footer_not_listed_btn), hours);
                } else {
                    notStartedText = String.format(rootView.getResources().getString(R.string.tve_fp_footer_not_started), hours);
                }
                final Button buttonStart = (Button) rootView.findViewById(R.id.tve_fp_start_button);

                if (buttonTxt != null) {
                    buttonStart.setText(buttonTxt);
                }
                if (buttonStart != null) {
                    buttonStart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MvpdExt mvpd = null;
                            // With neither social media nor identity active, a registered nick
                            // listener handles the click. Otherwise the fragment's "mvpd"
                            // argument, or null when it has no arguments, goes to the parent
                            // TVEAuthFlowFragment's showFreePreviewLogin.
                            if (!configManager.isSocialMediaAvailable() && !configManager.isIdentityActive() && nickOnClickListener != null) {
                                nickOnClickListener.onClick(v);
                            } else {
                                if (fragment.getArguments() != null) {
                                    mvpd = fragment.getArguments().getParcelable("mvpd");
                                }
                                ((TVEAuthFlowFragment) fragment.getParentFragment()).showFreePreviewLogin(mvpd);
                            }
                        }
                    });
                }
                TextView tvCountdown = (TextView) rootView.findViewById(R.id.tve_fp_text);
                if (tvCountdown != null && buttonStart != null) {
                    tvCountdown.setText(notStartedText);
                    // The formatted link text inside the prompt becomes clickable and just clicks
                    // the start button, so both paths share one action.
                    String span = String.format(fragment.getString(R.string.tve_fp_footer_clickable_text), hours);
                    SpannableUtils.setClickableSpan(tvCountdown, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            buttonStart.performClick();
                        }
                    }, span);
                }

            }

        }
        if (manager.getState() == FPState.WORKING) {
            ViewGroup footerStartedContainer = (ViewGroup) rootView.findViewById(R.id.tve_fp_footer_started_container);
            if (footerStartedContainer != null) {
                footerStartedContainer.setVisibility(View.VISIBLE);
                TextView tvHours = (TextView) rootView.findViewById(R.id.tve_fp_countdown_hours);
                TextView tvMinutes = (TextView) rootView.findViewById(R.id.tve_fp_countdown_minutes);
                long diff = manager.getTime();
                // diff is the milliseconds left; for example, 5,430,000 ms gives hours = 1 and
                // minutes = (5430 - 3600) / 60 = 30.
                int hours = (int) (diff / (60 * 60 * 1000));
                int minutes = (int) ((diff / 1000 - hours * 3600) / 60);
                tvHours.setText(String.valueOf(hours));
                if (minutes == 60) minutes = 59;
                tvMinutes.setText(String.valueOf(minutes));
            }
        }

        if (manager.getState() == FPState.EXPIRED) {
            View container = rootView.findViewById(R.id.tve_fp_footer_expired_text);
            if (container != null) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }
}
