/*
 * Response model that carries a list of user entries. Each UserListsBean exposes its raw fields
 * through HomeUserItem, so list code written against that interface can show it. The outer fields
 * number, vague_status and avatar have no accessors, and of the outer fields only user_lists can
 * be read.
 */
package com.galdalia.makefriend.bean;

import com.galdalia.makefriend.business.home.child.HomeUserItem;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.LiveStatusTagView;

import java.util.List;

public class GetFocusListRespBean extends BaseRespBean {

    private int number;
    private int vague_status;
    private String avatar;
    private List<UserListsBean> user_lists;

    public List<UserListsBean> getUser_lists() {
        return user_lists;
    }



    /**
     * Adapts the response fields to HomeUserItem. Most getters return a field directly, but live
     * status and video price are converted first.
     */
    public static class UserListsBean implements HomeUserItem {

        private String avatar;
        private String nickname;
        private String per_sign;
        private String rice_price;
        private int star_rating;
        private long user_id;
        private int video_price;
        private int online_status;
        private String call_images;
        private String call_video;
        private int goddess_status;
        private String rice_price_text;

        /**
         * Not part of HomeUserItem, so it can only be reached through a UserListsBean reference.
         */
        public String getRicePriceText() {
            return rice_price_text;
        }

        @Override
        public LiveStatusTagView.LiveStatus getLiveStatus() {
            // The int online_status is mapped to a LiveStatus value by
            // LiveStatusTagView.LiveStatus.getInstance.
            return LiveStatusTagView.LiveStatus.getInstance(online_status);
        }

        @Override
        public String getRicePrice() {
            return rice_price;
        }

        @Override
        public String getIUserAvatar() {
            return avatar;
        }

        @Override
        public long getIUserId() {
            return user_id;
        }

        @Override
        public String getIUserName() {
            return nickname;
        }

        @Override
        public String getIUserSign() {
            return per_sign;
        }

        @Override
        public String getIVideoUrl() {
            return call_video;
        }

        @Override
        public String getIBackgroundImage() {
            return call_images;
        }

        @Override
        public String getIVideoPrice() {
            // The int video_price is turned into its decimal text, so a value of 0 gives "0" and
            // the result is never null.
            return String.valueOf(video_price);
        }

        @Override
        public int getStarRating() {
            return star_rating;
        }

        @Override
        public int getGoddessStatus() {
            return goddess_status;
        }

    }

}
