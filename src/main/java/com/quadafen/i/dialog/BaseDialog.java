package com.quadafen.i.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadafen.socialmedia.R;
import com.quadafen.i.listener.TaskCallback;
import com.quadafen.i.c.style.BaseStyle;
import com.quadafen.i.c.style.DialogTheme;
import com.quadafen.i.c.style.HeaderStyle;
import com.quadafen.i.util.SocialLog;

import java.util.List;

/**
 * Base template for themed dialogs with a header and a body container, keeping theming
 * consistent.
 *
 */
public class BaseDialog extends Dialog {

    private static final String TAG = "BaseDialog";

    // Container Views
    private LinearLayout rootContainer;
    private LinearLayout headerContainer;
    private TextView headerTitle;
    private LinearLayout bodyContainer;
    private ViewStyler styler;

    // Misc
    private Context activity;
    private DialogTheme themeConfig;
    private List<TaskCallback> listeners;

    /**
     * Create a themed dialog
     *
     * @param activity
     * @param themeConfig
     */
    public BaseDialog(Activity activity, DialogTheme themeConfig) {
        super(activity, android.R.style.Theme_Light_NoTitleBar);

        // The activity is kept to resolve the header logo and to parent message dialogs.
        this.activity = activity;
        this.themeConfig = (themeConfig == null) ? new DialogTheme() : themeConfig;
        this.styler = new ViewStyler(this.themeConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceStance) {
        super.onCreate(savedInstanceStance);
        setContentView(R.layout.dialog_base);

        rootContainer = (LinearLayout) findViewById(R.id.root_container);
        headerContainer = (LinearLayout) findViewById(R.id.header_container);
        headerTitle = (TextView) findViewById(R.id.header_title);
        bodyContainer = (LinearLayout) findViewById(R.id.body_container);

        BaseStyle baseStyle = themeConfig.getBaseStyle();
        HeaderStyle headerStyle = themeConfig.getHeaderStyle();

        // Logo
        Drawable logo = activity.getResources().getDrawable(headerStyle.getLogoResId());
        headerTitle.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);

        // Apply styles
        styler.styleContainer(headerContainer, headerTitle);

        rootContainer.setBackgroundColor(baseStyle.getBackgroundColor());
    }

    /**
     * Set dialog header title
     */
    public void setHeaderTitle(String email) {
        if (email == null) {
            throw new IllegalArgumentException("Cannot set title with null object.");
        }
        // headerTitle is assigned in onCreate, so this only works from or after onCreate.
        // Subclasses call it right after super.onCreate.
        headerTitle.setText(email);
    }

    public DialogTheme getThemeConfig() {
        return themeConfig;
    }

    /**
     * Add a view into the dialog under the header container
     *
     * @param v Valid view to add into the dialog body
     */
    public void setBodyView(View v) {
        if (v == null) {
            throw new IllegalArgumentException("Cannot insert a null View into the Body.");
        }

        // If there are any existing views on body, remove them first.
        if (bodyContainer.getChildCount() > 0) {
            bodyContainer.removeAllViews();
        }
        bodyContainer.addView(v);
    }

    @Override
    public void dismiss() {
        SocialLog.debug(TAG, "Sign In Dialog - dismiss");
        // The dialog is dismissed first, then every listener gets onCancel. This runs for any
        // dismissal, including cancel() and dismissal after a successful action.
        super.dismiss();
        if (listeners != null) {
            if (!listeners.isEmpty()) {
                for (TaskCallback instance : listeners) {
                    instance.onCancel();
                }
            }
        }
    }

    @Override
    public void show() {
        SocialLog.debug(TAG, "Sign In Dialog - showing");
        if (listeners != null) {
            if (!listeners.isEmpty()) {
                // Every show call notifies each listener with onSuccess before the dialog is
                // actually shown.
                for (TaskCallback instance : listeners) {
                    instance.onSuccess();
                }
            }
        }
        super.show();
    }

    /**
     * Show a message dialog with a title and description, useful for dialog to show some infomation
     * to user.
     *
     * @param title
     * @param message
     */
    public void showMessageDialog(String title, String message) {
        // The message dialog uses this dialog's theme and opens on top without closing this one.
        MessageDialog messageDialog = new MessageDialog(activity, getThemeConfig());
        messageDialog.setHeaderText(title);
        messageDialog.setMessageText(message);
        messageDialog.show();
    }

    /**
     * @return the registered listeners
     */
    public List<TaskCallback> getListeners() {
        return listeners;
    }

    /**
     * Sets the listeners registered of the current dialog.
     *
     * @param listeners the listeners to set
     */
    public void setListeners(List<TaskCallback> listeners) {
        // The list is stored by reference, so later changes by the caller affect the show and
        // dismiss notifications.
        this.listeners = listeners;
    }

}
