/*
 * Holds fixed integer identifiers for the player's user-facing error and label strings, grouped so
 * error handling can refer to them by name.
 */
package com.quadafen.android.player.playback;

public final class ErrorResources {

    public static final class ErrorStringIds {
        /**
         * The values are hard-coded, so each must match the string identifier the app actually
         * uses; otherwise a lookup shows the wrong text or fails.
         */
        public static final int app_name = 2131362036, android_device = 2131362018, playback_error = 2131362311, auth_error = 2131362053,
                restriction_error = 2131362316, mrss_parse_error = 2131362301, mrss_fetch_error = 2131362300,
                config_location_error = 2131362177, config_parse_error = 2131362178, config_unavail_error = 2131362179, config_fetch_error = 2131362176,
                config_context_error = 2131362175, mediagen_rendition_error = 2131362294, mediagen_parse_error = 2131362293,
                mediagen_location_error = 2131362292, mediagen_fetch_error = 2131362291, mediagen_unavail_error = 2131362296,
                mediagen_stream_expired_error = 2131362295, mediagen_context_error = 2131362290, general_error = 2131362262, plugin_error = 2131362312,
                render_error = 2131362314, load_error = 2131362286;
    }
}
