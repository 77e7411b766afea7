/*
 * Declares only the nested MovieListItemData, a video card entry with cover, title, poster, rating
 * and the int flags has_try, is_hot and is_recommend.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class VideoListResp {
    /**
     * Same name as the entry classes in ImageListResp and MovieInfoData but a separate type, with
     * star_rating and without view_num.
     */
    public static class MovieListItemData {
        private String cover;

        public String getCover() {
            return cover;
        }

        private int has_try;

        public int getHas_try() {
            return has_try;
        }

        private int is_hot;

        public int getIs_hot() {
            return is_hot;
        }

        private int is_recommend;

        public int getIs_recommend() {
            return is_recommend;
        }

        private int movie_id;

        public int getMovie_id() {
            return movie_id;
        }

        private int star_rating;

        public int getStar_rating() {
            return star_rating;
        }

        private String title;

        public String getTitle() {
            return title;
        }

        private String user_avatar;

        public String getUser_avatar() {
            return user_avatar;
        }

        private String user_nickname;

        public String getUser_nickname() {
            return user_nickname;
        }

    }


}
