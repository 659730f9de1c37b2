/*
 * Runs the closed-caption popup inside a given root view. The enable and disable radio buttons
 * write the user's choice into a Settings object, and show() copies that choice back onto the
 * buttons and picks the availability message. An optional options link swaps the popup for the
 * optional style editor. hide() and reset() clear the plugin's captions and hide the editor, and
 * the OK button hands control to the plugin's toggleSettingsDirect. The three buttons must be
 * present at construction; the message view, options link and style editor may be absent and are
 * reached through Optional.
 */
package com.quadafen.android.player.plugin.captions.nonnative;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quadafen.android.json.BaseView;
import com.quadafen.android.player.plugin.captions.CaptionPlugin;
import com.quadafen.android.player.plugin.captions.CaptionsPlugin;
import com.quadafen.android.player.resources2.ResourceIds;
import com.quadafen.function.Optional;
import com.quadafen.log.Log2;
import com.quadafen.util2.PlayerException;

public class CaptionsDialog extends BaseView {
    private final CaptionsPlugin captions;
    private final Optional<TextView>    messageView;
    private final Button                okButton;
    private final RadioButton enableButton;
    private final RadioButton           disableButton;
    private final Optional<CaptionStyleView> styleViewHolder;
    /**
     * Receives each radio-button choice and supplies the state shown on every show();
     * NonNativeCaptionsPresenter passes itself here.
     */
    @NonNull private final Settings settings;

    public CaptionsDialog(CaptionsPlugin captions, View dialogRootView,
                          @NonNull Optional<CaptionStyleView> styleViewHolder,
                          @NonNull Settings settings) {
        super(dialogRootView, dialogRootView.getContext().getResources());

        this.captions         = captions;
        this.settings         = settings;
        this.styleViewHolder = styleViewHolder;
        this.messageView      = findView(ResourceIds.Ids.captions_dialog_msg);
        this.okButton         = (Button)dialogRootView.findViewById(ResourceIds.Ids.captions_popup_ok_btn);
        this.enableButton         = (RadioButton) dialogRootView.findViewById(ResourceIds.Ids.enable_captions_btn);
        this.disableButton         = (RadioButton) dialogRootView.findViewById(ResourceIds.Ids.disable_captions_btn);
        Optional<TextView> advancedOptions = findView(ResourceIds.Ids.captions_dialog_options_link);

        // These three views are used without checks below, so a layout that lacks any of them
        // fails here with a non-fatal PlayerException rather than a NullPointerException when the
        // listeners are set.
        if(okButton == null || enableButton == null || disableButton == null) {
            throw PlayerException.create(CaptionPlugin.VIEW_ERROR)
                    .setSeverity(PlayerException.ErrorSeverity.NONFATAL)
                    .addMessage("Missing one or more mandatory caption popup IDs (R.id.captions_popup_ok_btn, R.id.enable_captions_btn, or R.id.disable_captions_btn)");
        }

        enableButton.setOnClickListener(this::enableCaptions);
        disableButton.setOnClickListener(this::disableCaptions);

        // The link captures the root view so that a click can hide the popup before the style
        // editor appears.
        advancedOptions.ifPresent( link ->
                setClickListener(v -> onAdvancedOptionsClick(dialogRootView, v), link)
        );

        // The OK button does not touch Settings, because each radio-button click has already
        // stored the choice.
        okButton.setOnClickListener(e -> resetStyle(captions, e));
    }

    private void enableCaptions(View view) {
        settings.setEnabled(true);
    }

    private void disableCaptions(View view) {
        settings.setEnabled(false);
    }

    final void onAdvancedOptionsClick(View dialogRootView, View e) {
        Log2.i(tag, "Advanced Options in closed caption dialog displayed.");

        dialogRootView.setVisibility(View.GONE);
        openStyleView();
    }

    private static void setClickListener(View.OnClickListener listener, TextView textView) {
        textView.setOnClickListener(listener);
    }

    private static void resetStyle(CaptionsPlugin captions, View e) {
        captions.toggleSettingsDirect();
    }

    /**
     * Decides by the root view's current visibility: VISIBLE leads to hide(), while GONE or
     * INVISIBLE lead to show().
     */
    public void toggle() {
        if (getView().getVisibility() == View.VISIBLE) {
            hide();
        } else {
            show();
        }
    }

    public void show() {
    	Log2.i(tag, "Closed caption dialog displayed.");
        // The buttons are re-synced from Settings on every show, so a change made elsewhere, such
        // as a call to the presenter's setEnabled, is reflected, and exactly one of the pair ends
        // up checked.
        enableButton.setChecked( settings.isEnabled() );
        disableButton.setChecked( ! settings.isEnabled() );
        messageView.ifPresent( this::updateMessage );
        getView().setVisibility(View.VISIBLE);
    }

    /**
     * The string follows the plugin's isAvailable() at show time and is not refreshed while the
     * popup stays open.
     */
    private void updateMessage(TextView msg) {
        msg.setText( captions.isAvailable() ? ResourceIds.Strings2.captions_available :
                ResourceIds.Strings2.captions_unavailable
        );
    }

    /**
     * reset() runs first, so captions are cleared and the style editor is hidden along with the
     * popup.
     */
    public void hide() {
        reset();
        getView().setVisibility(View.GONE);
    }

    public void openStyleView() {
        styleViewHolder.ifPresent( styleView -> showSampleText(styleView) );
    }

    /**
     * The sample text depends on the enabled setting as read when the editor opens.
     */
    final void showSampleText(CaptionStyleView styleView) {
        styleView.setSampleText( settings.isEnabled() );
        styleView.setVisibility(View.VISIBLE);
    }

    public void reset() {
        captions.clearCaptions();
        styleViewHolder.ifPresent(styleView -> hideStyleView(styleView));
    }

    private static void hideStyleView(CaptionStyleView captionStyleView) {
        captionStyleView.setVisibility(View.GONE);
    }

    public interface Settings {
        void setEnabled(boolean enabled);
        boolean isEnabled();
    }
}
