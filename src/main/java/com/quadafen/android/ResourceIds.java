/*
 * Holds integer resource identifiers as constants grouped by kind: attribute ids, styleable arrays
 * of attribute ids with index constants into them, string ids and view ids. The styleable arrays
 * repeat values from the attribute group, and each index constant gives a position in one array
 * rather than an id.
 */
package com.quadafen.android;

public final class ResourceIds
{
    /**
     * The values from layout_widthPercent to layout_aspectRatio run consecutively and reappear in
     * that order in Styleable.PercentLayout_Layout; layout_slot through use_texture_view fill the
     * other two arrays.
     */
    public static final class AttrIds
    {
        public static final int keep_aspect_ratio = 2130772529;
        public static final int layout_aspectRatio = 2130772430;
        public static final int layout_heightPercent = 2130772422;
        public static final int layout_marginBottomPercent = 2130772427;
        public static final int layout_marginEndPercent = 2130772429;
        public static final int layout_marginLeftPercent = 2130772424;
        public static final int layout_marginPercent = 2130772423;
        public static final int layout_marginRightPercent = 2130772426;
        public static final int layout_marginStartPercent = 2130772428;
        public static final int layout_marginTopPercent = 2130772425;
        public static final int layout_slot = 2130772527;
        public static final int layout_underlay = 2130772528;
        public static final int layout_widthPercent = 2130772421;
        public static final int use_texture_view = 2130772530;
    }

    public static final class Styleable
    {
        /**
         * Elements match AttrIds values one for one, so changing a value on one side without the
         * other breaks every lookup through the index constants below.
         */
        public static final int[] PercentLayout_Layout = {2130772421, 2130772422, 2130772423, 2130772424, 2130772425, 2130772426, 2130772427, 2130772428, 2130772429, 2130772430};
        /**
         * Indices are positions, not ids: layout_heightPercent is 1, and element 1 is 2130772422,
         * the value of AttrIds.layout_heightPercent.
         */
        public static final int PercentLayout_Layout_layout_aspectRatio = 9;
        public static final int PercentLayout_Layout_layout_heightPercent = 1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent = 6;
        public static final int PercentLayout_Layout_layout_marginEndPercent = 8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent = 3;
        public static final int PercentLayout_Layout_layout_marginPercent = 2;
        public static final int PercentLayout_Layout_layout_marginRightPercent = 5;
        public static final int PercentLayout_Layout_layout_marginStartPercent = 7;
        public static final int PercentLayout_Layout_layout_marginTopPercent = 4;
        public static final int PercentLayout_Layout_layout_widthPercent = 0;
        /**
         * Element 0 equals AttrIds.layout_slot and element 1 equals AttrIds.layout_underlay,
         * matching the two index constants that follow.
         */
        public static final int[] VMNPlayerView_LayoutParams = {2130772527, 2130772528};
        public static final int VMNPlayerView_LayoutParams_layout_slot = 0;
        public static final int VMNPlayerView_LayoutParams_layout_underlay = 1;
        /**
         * Indices into VideoSurfaceViewParams, declared just below: position 0 holds
         * AttrIds.keep_aspect_ratio and position 1 holds AttrIds.use_texture_view.
         */
        public static final int VideoSurfaceViewParams_keep_aspect_ratio = 0;
        public static final int VideoSurfaceViewParams_use_texture_view = 1;
        public static final int[] VideoSurfaceViewParams = {2130772529, 2130772530};
    }

    /**
     * String resource ids in three groups split by blank lines; unlike the percent attributes,
     * their values follow no order that would let one be derived from another.
     */
    public static final class StringIds
    {
        public static final int android_device = 2131362018;
        public static final int base_appName_url = 2131362009;
        public static final int pmt_service_url = 2131362011;
        public static final int brightcove_video_cloud_url = 2131362010;
        public static final int app_name = 2131362036;

        public static final int auth_error = 2131362053;
        public static final int config_fetch_error = 2131362176;
        public static final int config_parse_error = 2131362178;
        public static final int config_location_error = 2131362177;
        public static final int config_unavail_error = 2131362179;
        public static final int config_context_error = 2131362175;
        public static final int mediagen_fetch_error = 2131362291;
        public static final int mediagen_parse_error = 2131362293;
        public static final int mediagen_location_error = 2131362292;
        public static final int mediagen_unavail_error = 2131362296;
        public static final int mediagen_context_error = 2131362290;
        public static final int render_error = 2131362314;
        public static final int playback_error = 2131362311;
        public static final int restriction_error = 2131362316;
        public static final int plugin_error = 2131362312;
        public static final int mrss_fetch_error = 2131362300;
        public static final int mrss_parse_error = 2131362301;
        public static final int mediagen_stream_expired_error = 2131362295;

        public static final int general_error = 2131362262;
        public static final int load_error = 2131362286;
        public static final int mediagen_rendition_error = 2131362294;
    }

    public static final class ViewIds
    {
        /**
         * Unlike every other group, these are initialised from R.id fields instead of literals.
         */
        public static final int error_slate = R.id.error_slate;
        public static final int loading_panel = R.id.loading_panel;
        public static final int mediagen_overlay_root = R.id.mediagen_overlay_root;
        public static final int video_player = R.id.video_player;
    }
}
