/*
 * Response model listing users. getLists hands out the ListsBean entries typed as HomeUserItem, so
 * they can be consumed by code written against that interface. Each ListsBean maps its raw fields
 * to the interface getters and converts live status and video price.
 */
package com.galdalia.makefriend.bean;

import com.galdalia.makefriend.business.home.child.HomeUserItem;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.LiveStatusTagView;

import java.util.List;

public class GetNewUserListRespBean extends BaseRespBean {


    private int user_roles;
    private int vip_level;
    private List<ListsBean> lists;

    @SuppressWarnings("unchecked")
    public List<HomeUserItem> getLists() {
        // The double cast through List<?> is needed because List<ListsBean> cannot be cast to
        // List<HomeUserItem> directly. Reads are sound because every ListsBean implements
        // HomeUserItem. No copy is made, so the returned list is the stored object itself, and it
        // is null when lists is null.
        return (List<HomeUserItem>) (List<?>) lists;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public static class ListsBean implements HomeUserItem {

        /**
         * user_id is an int here, and getIUserId widens it to long.
         */
        private int user_id;
        private String nickname;
        private String avatar;
        private int price;
        private String price_text;
        private int star;
        private String rice_price;
        private String rice_price_text;
        private int star_rating;
        private int video_price;
        private int online_status;
        private String call_images;
        private String call_video;
        private int call_bg_status;
        private int goddess_status;
        private String per_sign;
        private List<?> my_tags;

        @Override
        public int getGoddessStatus() {
            return goddess_status;
        }

        @Override
        public LiveStatusTagView.LiveStatus getLiveStatus() {
            // getInstance maps the int online_status to the LiveStatus shown by LiveStatusTagView.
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
        public String getIBackgroundImage() {
            return call_images;
        }

        @Override
        public String getIVideoPrice() {
            // The video price comes from video_price, not from price, and is turned into decimal
            // text; for example, 25 gives "25".
            return String.valueOf(video_price);
        }

        @Override
        public String getIVideoUrl() {
            return call_video;
        }

        @Override
        public int getStarRating() {
            return star_rating;
        }

        /**
         * Extra getter outside HomeUserItem, so it can only be reached through a ListsBean
         * reference.
         */
        public String getRicePriceText() {
            return rice_price_text;
        }

    }
}
