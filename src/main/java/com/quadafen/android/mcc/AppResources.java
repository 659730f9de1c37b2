package com.quadafen.android.mcc;

/**
 * The component's resources, as its settings read them.
 */
public final class AppResources {

    /** Drawable resources. */
    public static final class DrawableResources {
        public static final int ic_stat_action_notification = R.drawable.ic_stat_action_notification;
    }
}
