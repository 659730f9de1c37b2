/*
 * Re-exposes Android resource ids from this package's generated R class, grouped into nested
 * holder classes by kind: strings, layouts, view ids, drawables, attributes and styleables. Each
 * field copies the R field of the same name, so other code can refer to a resource through
 * Resources2. AuthBridge does this when it builds its AUTH_ERROR code from StringRes.auth_error.
 * Renaming or removing a resource in R means changing the matching field here as well, or this
 * class no longer compiles.
 */
package com.quadafen.android.ads;

/**
 * Holds no instance state; only the nested holder classes carry values.
 */
public final class Resources2 {

    /** String resource ids. */
    public static final class StringRes {

        /**
         * String resource ids. AuthBridge.AUTH_ERROR passes auth_error to ErrorCode, so changing
         * this field changes the resource that error code refers to.
         */
        public static final int android_device = R.string.android_device;
        public static final int app_name = R.string.app_name;
        public static final int base_appName_url = R.string.base_appName_url;
        public static final int brightcove_video_cloud_url = R.string.brightcove_video_cloud_url;
        public static final int pmt_service_url = R.string.pmt_service_url;
        public static final int auth_error = R.string.auth_error;
        public static final int config_context_error = R.string.config_context_error;
        public static final int config_fetch_error = R.string.config_fetch_error;
        public static final int config_location_error = R.string.config_location_error;
        public static final int config_parse_error = R.string.config_parse_error;
        public static final int config_unavail_error = R.string.config_unavail_error;
        public static final int playback_error = R.string.playback_error;
        public static final int freewheel_learn_more_text = R.string.freewheel_learn_more_text;
        public static final int freewheel_error = R.string.freewheel_error;
        public static final int mediagen_context_error = R.string.mediagen_context_error;
        public static final int mediagen_fetch_error = R.string.mediagen_fetch_error;
        public static final int mediagen_location_error = R.string.mediagen_location_error;
        public static final int mediagen_parse_error = R.string.mediagen_parse_error;
        public static final int mediagen_rendition_error = R.string.mediagen_rendition_error;
        public static final int mediagen_stream_expired_error = R.string.mediagen_stream_expired_error;
        public static final int mediagen_unavail_error = R.string.mediagen_unavail_error;
        public static final int mrss_fetch_error = R.string.mrss_fetch_error;
        public static final int mrss_parse_error = R.string.mrss_parse_error;
        public static final int plugin_error = R.string.plugin_error;
        public static final int render_error = R.string.render_error;
        public static final int restriction_error = R.string.restriction_error;
        public static final int load_error = R.string.load_error;
        public static final int general_error = R.string.general_error;
        public static final int ad_countdown_msg = R.string.ad_countdown_msg;
    }

    /** Layout ids. */
    public static final class LayoutRes {

        /**
         * Layout ids, which name whole layout files rather than single views inside them; view ids
         * live in IdRes.
         */
        public static final int freewheel_ad_view = R.layout.freewheel_ad_view;
        public static final int freewheel_control_bar = R.layout.freewheel_control_bar;
    }

    /** View ids. */
    public static final class IdRes {

        /**
         * View ids, used with findViewById on a view inflated from one of the layouts. Each id
         * must exist in whichever layout the caller inflated, or the lookup returns null.
         */
        public static final int fw_ad_frame = R.id.fw_ad_frame;
        public static final int fw_controls_addon = R.id.fw_controls_addon;
        public static final int fw_learn_more = R.id.fw_learn_more;
        public static final int fw_time_remaining = R.id.fw_time_remaining;
        public static final int video_player = R.id.video_player;
        public static final int error_slate = R.id.error_slate;
        public static final int mediagen_overlay_root = R.id.mediagen_overlay_root;
        public static final int controls_control_bar = R.id.controls_control_bar;
        public static final int controls_play_pause = R.id.controls_play_pause;
        public static final int controls_time_container = R.id.controls_time_container;
        public static final int controls_time = R.id.controls_time;
        public static final int controls_current_time = R.id.controls_current_time;
        public static final int controls_end_time = R.id.controls_end_time;
        public static final int controls_rewind_30 = R.id.controls_rewind_30;
        public static final int controls_progress_container = R.id.controls_progress_container;
        public static final int controls_progress_bar = R.id.controls_progress_bar;
        public static final int controls_live_status = R.id.controls_live_status;
        public static final int controls_full_screen_selector = R.id.controls_full_screen_selector;
        public static final int fw_ad_time_frame = R.id.fw_ad_time_frame;
        public static final int loading_panel = R.id.loading_panel;
        public static final int lower_controls_root = R.id.lower_controls_root;
        public static final int reset_timer_pane = R.id.reset_timer_pane;
        public static final int show_hide_pane = R.id.show_hide_pane;

        public static final int upper_controls_root = R.id.upper_controls_root;
    }

    /** Drawable ids. */
    public static final class DrawableRes {

        public static final int progress_bar_thumb = R.drawable.progress_bar_thumb;
    }

    /** Attribute ids. */
    public static final class AttrRes {

        /**
         * Attribute resource ids, the values R.attr assigns to each custom attribute. These are
         * not the positions used to read a TypedArray; those are the index constants in Styleable.
         */
        public static final int layout_slot = R.attr.layout_slot;
        public static final int layout_underlay = R.attr.layout_underlay;
        public static final int use_texture_view = R.attr.use_texture_view;
        public static final int keep_aspect_ratio = R.attr.keep_aspect_ratio;
        // PercentLayout attrs
        public static final int layout_widthPercent = R.attr.layout_widthPercent;
        public static final int layout_heightPercent = R.attr.layout_heightPercent;
        public static final int layout_marginPercent = R.attr.layout_marginPercent;
        public static final int layout_marginLeftPercent = R.attr.layout_marginLeftPercent;
        public static final int layout_marginTopPercent = R.attr.layout_marginTopPercent;
        public static final int layout_marginRightPercent = R.attr.layout_marginRightPercent;
        public static final int layout_marginBottomPercent = R.attr.layout_marginBottomPercent;
        public static final int layout_marginStartPercent = R.attr.layout_marginStartPercent;
        public static final int layout_marginEndPercent = R.attr.layout_marginEndPercent;
        public static final int layout_aspectRatio = R.attr.layout_aspectRatio;
    }

    /** Styleable ids. */
    public static final class Styleable {

        /**
         * Holds R's own array object, not a copy, so writing to its elements would alter it for
         * every user of R as well. Passing it to obtainStyledAttributes yields a TypedArray whose
         * entries follow this array's order.
         */
        public static final int[] VMNPlayerView_LayoutParams = R.styleable.VMNPlayerView_LayoutParams;
        /**
         * Index into VMNPlayerView_LayoutParams, used with TypedArray getters; it is not an
         * attribute id, and AttrRes.layout_slot is the matching attribute id.
         */
        public static final int VMNPlayerView_LayoutParams_layout_slot = R.styleable.VMNPlayerView_LayoutParams_layout_slot;
        public static final int VMNPlayerView_LayoutParams_layout_underlay = R.styleable.VMNPlayerView_LayoutParams_layout_underlay;
        /**
         * Same pattern as VMNPlayerView_LayoutParams: the two index constants below select
         * keep_aspect_ratio and use_texture_view from a TypedArray obtained with this array.
         */
        public static final int[] VideoSurfaceViewParams = R.styleable.VideoSurfaceViewParams;
        public static final int VideoSurfaceViewParams_keep_aspect_ratio = R.styleable.VideoSurfaceViewParams_keep_aspect_ratio;
        public static final int VideoSurfaceViewParams_use_texture_view = R.styleable.VideoSurfaceViewParams_use_texture_view;
        // PercentLayout styleable's
        public static final int[] PercentLayout_Layout = R.styleable.PercentLayout_Layout;
        public static final int PercentLayout_Layout_layout_widthPercent = R.styleable.PercentLayout_Layout_layout_widthPercent;
        public static final int PercentLayout_Layout_layout_heightPercent = R.styleable.PercentLayout_Layout_layout_heightPercent;
        public static final int PercentLayout_Layout_layout_marginPercent = R.styleable.PercentLayout_Layout_layout_marginPercent;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = R.styleable.PercentLayout_Layout_layout_marginLeftPercent;
        public static final int PercentLayout_Layout_layout_marginTopPercent = R.styleable.PercentLayout_Layout_layout_marginTopPercent;
        public static final int PercentLayout_Layout_layout_marginRightPercent = R.styleable.PercentLayout_Layout_layout_marginRightPercent;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = R.styleable.PercentLayout_Layout_layout_marginBottomPercent;
        public static final int PercentLayout_Layout_layout_marginStartPercent = R.styleable.PercentLayout_Layout_layout_marginStartPercent;
        public static final int PercentLayout_Layout_layout_marginEndPercent = R.styleable.PercentLayout_Layout_layout_marginEndPercent;
        /**
         * Last index of the group, for layout_aspectRatio. A new PercentLayout attribute needs
         * both an AttrRes entry and an index entry here before it can be read through this class.
         */
        public static final int PercentLayout_Layout_layout_aspectRatio = R.styleable.PercentLayout_Layout_layout_aspectRatio;
    }
}
