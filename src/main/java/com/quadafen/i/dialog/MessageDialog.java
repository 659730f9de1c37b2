/*
 * Shows a modal message with a header, a message and a close button, styled from a DialogTheme
 * through a ViewStyler. The header text, message text and extra views are only stored in fields
 * until onCreate, which runs when the dialog is first shown, reads them and pushes them into the
 * inflated views. For that reason they must be set before show(). Only setButtonText also updates
 * an already created view. A null theme is replaced by a default DialogTheme, so styling always
 * has a theme to read.
 */
package com.quadafen.i.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.socialmedia.R;
import com.quadafen.i.c.style.BaseStyle;
import com.quadafen.i.c.style.DialogTheme;

import java.util.ArrayList;

/**
 * Message dialog. Shows a header, a message, optional extra views and a close button.
 */
public class MessageDialog extends Dialog {

    /**
     * The constructor never leaves this null. The styler is built from the constructor's theme
     * only, while onCreate reads the body background from this field.
     */
    private DialogTheme themeConfig;
    private ViewStyler styler;

    // Views
    private LinearLayout bodyContainer;
    /**
     * Held until onCreate copies it into the header TextView.
     */
    private String headerText;
    private String messageText;
    /**
     * Used as the button label unless setButtonText replaces it before or after creation.
     */
    private String buttonText = "OK";
    /**
     * Null until onCreate finds it in the layout, which is why setButtonText checks it.
     */
    private Button closeButton;

    /**
     * Created on the first addExtraView call. It stays null when no view is queued, and onCreate
     * checks for that.
     */
    private ArrayList<View> extraViews;

    /**
     * Constructs a {@link MessageDialog}
     *
     * @param context     Activity context
     * @param themeConfig DialogTheme to style the dialogs components
     */
    public MessageDialog(Context context, DialogTheme themeConfig) {
        // Use holo light dialog theme without action bar
        super(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        // Substituting a default means styler and onCreate never read styles from a null theme.
        this.themeConfig = (themeConfig == null) ? new DialogTheme() : themeConfig;
        this.styler = new ViewStyler(this.themeConfig);
    }

    public MessageDialog(Context context) {
        this(context, new DialogTheme());
    }

    public DialogTheme getThemeConfig() {
        return themeConfig;
    }

    public void setThemeConfig(DialogTheme themeConfig) {
        this.themeConfig = themeConfig;
    }

    public String getHeaderText() {
        return headerText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public String getMessageText() {
        return messageText;
    }

    public void setMessageText(String messageText) {
        this.messageText = messageText;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById lookup below, or the lookups return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_alert);

        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.alert_dialog_header);
        bodyContainer = (LinearLayout) findViewById(R.id.alert_dialog_body);
        TextView headerTitle = (TextView) findViewById(R.id.alert_dialog_header_title);
        TextView message = (TextView) findViewById(R.id.alert_dialog_body_message);
        closeButton = (Button) findViewById(R.id.alert_dialog_body_close_button);

        // Apply styles
        styler.styleContainer(headerContainer, headerTitle);
        styler.styleButton(closeButton);
        styler.styleText(message);

        // Background
        BaseStyle baseStyle = themeConfig.getBaseStyle();
        // Only the body container gets the theme background; the header is styled by
        // styleContainer above.
        bodyContainer.setBackgroundColor(baseStyle.getBackgroundColor());

        // Listener
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing goes through dismiss, so it behaves like any other dismissal of this
                // dialog.
                dismiss();
            }
        });

        // Set texts
        headerTitle.setText(headerText);
        message.setText(messageText);
        closeButton.setText(buttonText);

        // Add extra views
        if (extraViews != null) {
            // Queued views are appended after whatever the layout already holds in the body, in
            // the order they were added.
            for (View view : extraViews) {
                bodyContainer.addView(view);
            }
        }

    }

    /**
     * A view queued after onCreate has run is only stored in the list, because onCreate is where
     * the list is read.
     */
    public void addExtraView(View extraView) {
        if (extraView == null) {
            throw new IllegalArgumentException("View to add cannot be null");
        }

        if (extraViews == null) {
            extraViews = new ArrayList<View>();
        }

        extraViews.add(extraView);

    }

    public void setButtonText(String buttonText) {
        // An empty label is rejected as well as null, so the button always shows some text.
        if (buttonText == null || buttonText.isEmpty()) {
            throw new IllegalArgumentException("Text to set cannot be null or empty");
        }

        this.buttonText = buttonText;

        // closeButton is assigned in onCreate. Before the dialog is first created, only the field is
        // updated and onCreate applies it.
        if (this.closeButton != null) {
            this.closeButton.setText(this.buttonText);
        }

    }

}
