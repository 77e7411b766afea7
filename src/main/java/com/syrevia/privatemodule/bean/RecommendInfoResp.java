/*
 * Recommendation page data: banner entries in focus_lists, a mixed feed in media_lists, and
 * goddess recommendations with a position and a status. Each ResourceInfo in the feed carries a
 * movie, an album or goddess entries, told apart by which reference is set and by detail_type.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

/**
 * 私密-推荐: 轮播、内容(视频/图集)、女神推荐
 */
public class RecommendInfoResp {
    public List<ResourceInfo> media_lists;
    public List<AnchorRecommendationData.ListBean> goddess_lists;
    public List<FocusInfo> focus_lists;
    public int goddess_position;
    public int goddess_status;
    public String goddess_name;

    public static class FocusInfo {
        /**
         * jump_id and url are private and have getters, while the other FocusInfo fields are
         * public, so both access styles appear on one object.
         */
        private int jump_id;
        public String images;
        public int type;
        public int jump_type;
        private String url;

        public int getJump_id() {
            return jump_id;
        }

        public String getUrl() {
            return url;
        }
    }

    public static class ResourceInfo {
        public MovieInfo movie;
        public AlbumInfo album;
        public String goddess_name;
        public List<AnchorRecommendationData.ListBean> goddess_lists;
        /**
         * RecommendAdapter treats detail_type 3 as a goddess entry, but it checks movie and album
         * for null before that.
         */
        public int detail_type;
    }

    public static class MovieInfo {
        public int movie_id;
        public String title;
        public String cover;
    }

    public static class AlbumInfo {
        public int album_id;
        public String title;
        public String cover;
    }
}
