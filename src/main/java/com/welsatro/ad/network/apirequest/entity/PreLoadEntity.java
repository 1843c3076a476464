package com.welsatro.ad.network.apirequest.entity;

import java.util.List;

/**
 * The ad server's answer to a preload request: the placement's settings and its plans. Field names
 * are the JSON keys.
 */
public class PreLoadEntity {
    /** Set by the client: true when the answer came from the ridewind backend. */
    public boolean isRw;
    public List<PlanInfo> position_info;
    public int lianmeng_timeout;
    public int self_countdown_time;
    public int is_template_render;
    public String ext;
    public String adsense;
    public String app_id;
    public String adunit_id;
    public String es_one;
    public String used_celue;
    public String city;
    public String province;
    public String ad_activity_type;
    public String channel;

    /**
     * One plan of the placement; the placement's fields are copied onto it before it is reported.
     */
    public static class PlanInfo {
        public boolean isRw;
        public String put_source;
        public String ad_type;
        public SelfData self_data;
        public int is_template_render;
        public String ext;
        public String adsense;
        public String app_id;
        public String adunit_id;
        public String es_one;
        public String used_celue;
        public String city;
        public String province;
        public String ad_activity_type;
        public String channel;

        public String getPut_source() {
            return put_source;
        }

        public String getAd_type() {
            return ad_type;
        }

        public MaterialContent getMaterial_content() {
            return self_data == null ? null : self_data.material_content;
        }

        /** A self-operated plan's own material. */
        public static class SelfData {
            public String plan_id;
            public int full_screen_click;
            public MaterialContent material_content;
        }

        public static class MaterialContent {
            public String cover_img;
            public String jump_url;
            public String logo;
            public String name;
            public String desc;
            public String video_url;
            public ViewInfo view_info;
        }

        /** The call-to-action button: its text, colours, timing and target. */
        public static class ViewInfo {
            public String botton_title;
            public String botton_color;
            public String botton_title_color;
            public int show_time;
            public int highlight_time;
            public String target_type;
            public String target_link;
        }
    }
}
