package com.syrevia.privatemodule.bean;

import java.util.List;

public class RecommendInfoResp {
    public String media_lists;
    public String goddess_lists;
    public String focus_lists;
    public String goddess_position;
    public String goddess_status;
    public String goddess_name;

    public static class FocusInfo {
        private int jump_id;
        public String images;
        public String type;
        public String jump_type;
        private String url;

        public int getJump_id() {
            return jump_id;
        }

        public String getUrl() {
            return url;
        }

    }

    public static class ResourceInfo {
        public String movie;
        public String goddess_name;
        public String goddess_lists;
        public String detail_type;
        public String album;

    }

}
