/*
 * Groups the resource ids that the identity dialogs use, one nested class per resource kind. Each
 * field copies its value from the generated R class when that nested class is initialized.
 */
package com.quadafen.identityauth;

/**
 * The resources the identity SDK's dialogs use, by kind.
 */
public final class ResourceIds {
    private ResourceIds() {
    }

    /**
     * These are the string ids for the dialogs' texts: the date pattern, titles, errors, the
     * confirm button and the loading status.
     */
    public static final class StringRes {
        public static final int vip_date_pattern = R.string.vip_date_pattern;
        public static final int vip_dialog_alert_confirm_button_text = R.string.vip_dialog_alert_confirm_button_text;
        public static final int vip_dialog_reset_title = R.string.vip_dialog_reset_title;
        public static final int vip_dialog_sign_in_failed_title = R.string.vip_dialog_sign_in_failed_title;
        public static final int vip_dialog_something_went_wrong = R.string.vip_dialog_something_went_wrong;
        public static final int vip_error_blocked = R.string.vip_error_blocked;
        public static final int vip_error_occurred = R.string.vip_error_occurred;
        public static final int vip_progress_status_loading = R.string.vip_progress_status_loading;
    }

    public static final class StyleRes {
        public static final int VIPDialogTheme = R.style.VIPDialogTheme;
    }

    public static final class LayoutRes {
        public static final int vip_dialog_base = R.layout.vip_dialog_base;
    }

    public static final class IdRes {
        public static final int vip_header = R.id.vip_header;
    }

    public static final class ColorRes {
        public static final int vip_toolbar_title_text_color = R.color.vip_toolbar_title_text_color;
    }
}
