/*
 * Holds one page of list entries under lists. Each MovieListItemData describes one album card with
 * its title, cover, poster, rating, view count and image count.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class ImageListResp {
    private List<ImageListResp.MovieListItemData> lists;

    public List<ImageListResp.MovieListItemData> getLists() {
        return lists;
    }

    /**
     * This is a separate type from the same-named classes in MovieInfoData and VideoListResp, and
     * only this one adds image_num.
     */
    public static class MovieListItemData {
        private int movie_id;
        private String title;
        private String user_nickname;
        private String cover;
        private String user_avatar;
        private int star_rating;
        /**
         * has_try, is_recommend and is_hot are Strings here, but the list-item classes in
         * MovieInfoData and VideoListResp declare them as int, so flag checks written for one do
         * not carry over to the other.
         */
        private String has_try;
        private String is_recommend;
        private String is_hot;
        private int view_num;
        private String image_num;

        public int getMovie_id() {
            return movie_id;
        }

        public String getTitle() {
            return title;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getCover() {
            return cover;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public String getHas_try() {
            return has_try;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public String getIs_hot() {
            return is_hot;
        }

        public int getView_num() {
            return view_num;
        }

        public String getImage_num() {
            return image_num;
        }

    }

}
