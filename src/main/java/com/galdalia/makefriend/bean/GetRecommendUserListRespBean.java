/*
 * Response model for a recommended user list. Each ListsBean implements RecommendUser by mapping
 * its raw fields to the interface getters, and it also offers a plain getter and setter per field
 * so entries can be built or changed in code. getLists returns the stored list typed as whatever
 * RecommendUser subtype the caller asks for. fieldType sits outside the response field naming and
 * is read by both getItemType and getFieldType.
 */
package com.galdalia.makefriend.bean;

import com.galdalia.makefriend.business.home.child.recommend.view.RecommendUser;
import com.alrirel.usermanager.model.BaseRespBean;
import com.ixbelio.uikit.LiveStatusTagView;

import java.util.List;

public class GetRecommendUserListRespBean extends BaseRespBean {

    private int user_roles;
    private int vip_level;
    private List<ListsBean> lists;

    /** 每项都是 ListsBean, 也就是 RecommendUser: 按调用方要的类型给出 */
    @SuppressWarnings("unchecked")
    public <T extends RecommendUser> List<T> getLists() {
        // Java erases T, so no element is checked here. Asking for a subtype other than ListsBean
        // or RecommendUser only fails later, with a ClassCastException at the point where an
        // element is used as that type. The stored list is returned without a copy and is null if
        // never filled.
        return (List<T>) lists;
    }

    public static class ListsBean implements RecommendUser {

        /**
         * user_id is an int. getIUserId widens it to long, while getUser_id and setUser_id work
         * with the int.
         */
        private int user_id;
        private String nickname;
        private String avatar;
        /**
         * In this bean, price backs getIVideoPrice; there is no video_price field.
         */
        private int price;
        private String price_text;

        private int star;

        private String price_gold_name;
        private String rice_price;
        private String rice_price_text;
        private int star_rating;
        private int online_status;

        private String call_images;
        private String call_video;
        private String per_sign;
        private int call_bg_status;
        /**
         * A single string, separate from the my_tags list.
         */
        private String profession_tags;               // 职业
        private List<String> my_tags;

        private int goddess_status; // 女神标记

        /**
         * Camel-cased, unlike the other fields. getItemType and getFieldType both return it, and
         * setFieldType changes it, so an entry's item type can be set in code.
         */
        private int fieldType;

        @Override
        public int getGoddessStatus() {  // 女神标记
            return goddess_status;
        }

        @Override
        public LiveStatusTagView.LiveStatus getLiveStatus() {
            // getInstance maps online_status to a LiveStatus, so calling setOnline_status changes
            // what this returns.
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
            // The int price is turned into its decimal text, so 30 gives "30" and the result is
            // never null.
            return String.valueOf(price);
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
         * Returns the same value as getFieldType. An int defaults to 0, so an entry never given a
         * type reports 0.
         */
        @Override
        public int getItemType() {
            return fieldType;
        }

        public int getFieldType() {
            return fieldType;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCall_images() {
            return call_images;
        }

        public int getCall_bg_status() {
            return call_bg_status;
        }

        public String getCall_video() {
            return call_video;
        }

        public List<String> getMy_tags() {
            return my_tags;
        }

        public String getNickname() {
            return nickname;
        }

        public String getProfession_tags() {
            return profession_tags;
        }

        public String getPer_sign() {
            return per_sign;
        }

        public int getPrice() {
            return price;
        }

        public String getPrice_gold_name() {
            return price_gold_name;
        }

        public String getPrice_text() {
            return price_text;
        }

        public int getStar() {
            return star;
        }

        /**
         * getRicePriceText and getRice_price_text both return rice_price_text, and getRicePrice
         * and getRice_price both return rice_price.
         */
        public String getRicePriceText() {
            return rice_price_text;
        }

        public String getRice_price() {
            return rice_price;
        }

        public String getRice_price_text() {
            return rice_price_text;
        }

        public int getStar_rating() {
            return star_rating;
        }

        public int getUser_id() {
            return user_id;
        }

        /**
         * Changing online_status here also changes the LiveStatus returned by getLiveStatus.
         */
        public void setOnline_status(int online_status) {
            this.online_status = online_status;
        }

        public int getOnline_status() {
            return online_status;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setCall_bg_status(int call_bg_status) {
            this.call_bg_status = call_bg_status;
        }

        /**
         * The parameter name differs from the field, but the value lands in call_images, which
         * both getIBackgroundImage and getCall_images return.
         */
        public void setCall_images(String call_image) {
            this.call_images = call_image;
        }

        public void setCall_video(String call_video) {
            this.call_video = call_video;
        }

        public void setFieldType(int fieldType) {
            this.fieldType = fieldType;
        }

        public void setGoddess_status(int goddess_status) {
            this.goddess_status = goddess_status;
        }

        /**
         * Returns the same field as getGoddessStatus.
         */
        public int getGoddess_status() {
            return goddess_status;
        }

        public void setMy_tags(List<String> my_tags) {
            this.my_tags = my_tags;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setProfession_tags(String profession_tags) {
            this.profession_tags = profession_tags;
        }

        public void setPer_sign(String per_sign) {
            this.per_sign = per_sign;
        }

        /**
         * price also drives getIVideoPrice, so setting it changes the video price text.
         */
        public void setPrice(int price) {
            this.price = price;
        }

        public void setPrice_gold_name(String price_gold_name) {
            this.price_gold_name = price_gold_name;
        }

        public void setPrice_text(String price_text) {
            this.price_text = price_text;
        }

        public void setStar(int star) {
            this.star = star;
        }

        public void setRice_price(String rice_price) {
            this.rice_price = rice_price;
        }

        public void setRice_price_text(String rice_price_text) {
            this.rice_price_text = rice_price_text;
        }

        public void setStar_rating(int star_rating) {
            this.star_rating = star_rating;
        }

        /**
         * Takes an int, so ids stored here are limited to the int range, even though getIUserId
         * returns a long.
         */
        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }
    }

}
