/*
 * Fixed integer IDs for attributes, views and strings, plus attribute arrays with index constants,
 * grouped into nested classes. The Styleable arrays list the same attribute IDs found in
 * Attributes. Each index constant names a position in its array, so a TypedArray read through one
 * of those arrays is looked up by these indices. Every value is a literal, so each one refers to
 * the intended resource only while it equals the ID the packaged resources carry.
 */
package com.quadafen.android.player.resources;

public final class Resources2 {

    /**
     * Attribute IDs. Each one also appears in the matching Styleable array, so changing a value
     * here without changing the array leaves the two in disagreement.
     */
    public static final class Attributes {
        // VideoSurfaceView
        public static final int keep_aspect_ratio = 2130772529;
        public static final int use_texture_view = 2130772530;
        // VMNPlayerView
        public static final int layout_slot = 2130772527;
        public static final int layout_underlay = 2130772528;
        // PercentLayout
        public static final int layout_widthPercent = 2130772421;
        public static final int layout_heightPercent = 2130772422;
        public static final int layout_marginPercent = 2130772423;
        public static final int layout_marginLeftPercent = 2130772424;
        public static final int layout_marginTopPercent = 2130772425;
        public static final int layout_marginRightPercent = 2130772426;
        public static final int layout_marginBottomPercent = 2130772427;
        public static final int layout_marginStartPercent = 2130772428;
        public static final int layout_marginEndPercent = 2130772429;
        public static final int layout_aspectRatio = 2130772430;
    }

    public static final class Styleable {
        // VideoSurfaceView
        public static final int[] VideoSurfaceViewParams = {2130772529, 2130772530};
        /**
         * Indices into VideoSurfaceViewParams: 0 reads keep_aspect_ratio, the first element, and 1
         * reads use_texture_view, the second.
         */
        public static final int VideoSurfaceViewParams_keep_aspect_ratio = 0;
        public static final int VideoSurfaceViewParams_use_texture_view = 1;
        // VMNPlayerView
        public static final int[] VMNPlayerView_LayoutParams = {2130772527, 2130772528};
        public static final int VMNPlayerView_LayoutParams_layout_slot = 0;
        public static final int VMNPlayerView_LayoutParams_layout_underlay = 1;
        // PercentLayout
        public static final int[] PercentLayout_Layout = {2130772421, 2130772422, 2130772423, 2130772424, 2130772425,
                2130772426, 2130772427, 2130772428, 2130772429, 2130772430};
        /**
         * Example: layout_marginTopPercent has index 4, and element 4 of PercentLayout_Layout is
         * the same value as Attributes.layout_marginTopPercent. The ten indices, 0 to 9, follow
         * the array order.
         */
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
    }

    /**
     * View IDs written as literals. They identify views only while they match the IDs assigned in
     * the packaged layouts.
     */
    public static final class Ids {
        public static final int video_player = 2131755102;
        public static final int mediagen_overlay_root = 2131755091;
        public static final int error_slate = 2131755066;
        public static final int loading_panel = 2131755089;
    }

    /**
     * String resource IDs grouped under the comment headings by the area whose text they name. As
     * literals, they must stay equal to the packaged string IDs, or a lookup returns a different
     * string or fails.
     */
    public static final class Strings2 {
        // Base strings
        public static final int app_name = 2131362036;
        public static final int base_appName_url = 2131362009;
        public static final int brightcove_video_cloud_url = 2131362010;
        public static final int pmt_service_url = 2131362011;
        public static final int android_device = 2131362018;
        public static final int general_error = 2131362262;
        // Config
        public static final int config_context_error = 2131362175;
        public static final int config_fetch_error = 2131362176;
        public static final int config_location_error = 2131362177;
        public static final int config_parse_error = 2131362178;
        public static final int config_unavail_error = 2131362179;
        // MRSS
        public static final int mrss_fetch_error = 2131362300;
        public static final int mrss_parse_error = 2131362301;
        // MediaGen
        public static final int mediagen_context_error = 2131362290;
        public static final int mediagen_fetch_error = 2131362291;
        public static final int mediagen_location_error = 2131362292;
        public static final int mediagen_parse_error = 2131362293;
        public static final int mediagen_rendition_error = 2131362294;
        public static final int mediagen_stream_expired_error = 2131362295;
        public static final int mediagen_unavail_error = 2131362296;
        // Player
        public static final int auth_error = 2131362053;
        public static final int load_error = 2131362286;
        public static final int playback_error = 2131362311;
        public static final int render_error = 2131362314;
        public static final int plugin_error = 2131362312;
        public static final int restriction_error = 2131362316;
    }
}
