package com.quadafen.android.bento;

public final class R {
    public static final class attr {
        public static final int keep_aspect_ratio=0x7f010231;
        public static final int layout_aspectRatio=0x7f0101ce;
        public static final int layout_heightPercent=0x7f0101c6;
        public static final int layout_marginBottomPercent=0x7f0101cb;
        public static final int layout_marginEndPercent=0x7f0101cd;
        public static final int layout_marginLeftPercent=0x7f0101c8;
        public static final int layout_marginPercent=0x7f0101c7;
        public static final int layout_marginRightPercent=0x7f0101ca;
        public static final int layout_marginStartPercent=0x7f0101cc;
        public static final int layout_marginTopPercent=0x7f0101c9;
        public static final int layout_slot=0x7f01022f;
        public static final int layout_underlay=0x7f010230;
        public static final int layout_widthPercent=0x7f0101c5;
        public static final int use_texture_view=0x7f010232;
    }
    public static final class id {
        public static final int controls_control_bar=0x7f10002d;
        public static final int controls_current_time=0x7f10002e;
        public static final int controls_end_time=0x7f10002f;
        public static final int controls_full_screen_selector=0x7f100030;
        public static final int controls_live_status=0x7f100031;
        public static final int controls_play_pause=0x7f100032;
        public static final int controls_progress_bar=0x7f100033;
        public static final int controls_progress_container=0x7f100034;
        public static final int controls_rewind_30=0x7f100035;
        public static final int controls_time=0x7f100036;
        public static final int controls_time_container=0x7f100037;
        public static final int error_slate=0x7f10003a;
        public static final int fw_ad_frame=0x7f10003b;
        public static final int fw_ad_time_frame=0x7f1001ca;
        public static final int fw_controls_addon=0x7f10003c;
        public static final int fw_learn_more=0x7f10003d;
        public static final int fw_time_remaining=0x7f10003e;
        public static final int loading_panel=0x7f100051;
        public static final int lower_controls_root=0x7f100052;
        public static final int mediagen_overlay_root=0x7f100053;
        public static final int reset_timer_pane=0x7f100056;
        public static final int show_hide_pane=0x7f100058;
        public static final int upper_controls_root=0x7f10005d;
        public static final int video_player=0x7f10005e;
        public static final int webView=0x7f10029d;
    }
    public static final class layout {
        public static final int freewheel_ad_view=0x7f030072;
        public static final int freewheel_control_bar=0x7f030073;
        public static final int nielsen_opt_out=0x7f0300d0;
    }
    public static final class string {
        public static final int ad_countdown_msg=0x7f0a00e0;
        public static final int android_device=0x7f0a00e2;
        public static final int app_name=0x7f0a00f4;
        public static final int auth_error=0x7f0a0105;
        public static final int base_appName_url=0x7f0a00d9;
        public static final int bento_android_version=0x7f0a0109;
        public static final int brightcove_video_cloud_url=0x7f0a00da;
        public static final int config_context_error=0x7f0a017f;
        public static final int config_fetch_error=0x7f0a0180;
        public static final int config_location_error=0x7f0a0181;
        public static final int config_parse_error=0x7f0a0182;
        public static final int config_unavail_error=0x7f0a0183;
        public static final int freewheel_error=0x7f0a01d2;
        public static final int freewheel_learn_more_text=0x7f0a01d3;
        public static final int general_error=0x7f0a01d6;
        public static final int load_error=0x7f0a01ee;
        public static final int mediagen_context_error=0x7f0a01f2;
        public static final int mediagen_fetch_error=0x7f0a01f3;
        public static final int mediagen_location_error=0x7f0a01f4;
        public static final int mediagen_parse_error=0x7f0a01f5;
        public static final int mediagen_rendition_error=0x7f0a01f6;
        public static final int mediagen_stream_expired_error=0x7f0a01f7;
        public static final int mediagen_unavail_error=0x7f0a01f8;
        public static final int mrss_fetch_error=0x7f0a01fc;
        public static final int mrss_parse_error=0x7f0a01fd;
        public static final int playback_error=0x7f0a0207;
        public static final int plugin_error=0x7f0a0208;
        public static final int pmt_service_url=0x7f0a00db;
        public static final int render_error=0x7f0a020a;
        public static final int restriction_error=0x7f0a020c;
    }
    public static final class styleable {
        public static final int[] PercentLayout_Layout={
            0x7f0101c5, 0x7f0101c6, 0x7f0101c7, 0x7f0101c8,
            0x7f0101c9, 0x7f0101ca, 0x7f0101cb, 0x7f0101cc,
            0x7f0101cd, 0x7f0101ce
        };
        public static final int PercentLayout_Layout_layout_aspectRatio=9;
        public static final int PercentLayout_Layout_layout_heightPercent=1;
        public static final int PercentLayout_Layout_layout_marginBottomPercent=6;
        public static final int PercentLayout_Layout_layout_marginEndPercent=8;
        public static final int PercentLayout_Layout_layout_marginLeftPercent=3;
        public static final int PercentLayout_Layout_layout_marginPercent=2;
        public static final int PercentLayout_Layout_layout_marginRightPercent=5;
        public static final int PercentLayout_Layout_layout_marginStartPercent=7;
        public static final int PercentLayout_Layout_layout_marginTopPercent=4;
        public static final int PercentLayout_Layout_layout_widthPercent=0;
        public static final int[] VMNPlayerView_LayoutParams={
            0x7f01022f, 0x7f010230
        };
        public static final int VMNPlayerView_LayoutParams_layout_slot=0;
        public static final int VMNPlayerView_LayoutParams_layout_underlay=1;
        public static final int[] VideoSurfaceViewParams={
            0x7f010231, 0x7f010232
        };
        public static final int VideoSurfaceViewParams_keep_aspect_ratio=0;
        public static final int VideoSurfaceViewParams_use_texture_view=1;
    }
    public static final class drawable {
        public static final int progress_bar_thumb=0x7f020238;
    }
}
