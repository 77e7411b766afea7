/*
 * Holds a response whose payload is a list of MyVideoData entries, each with avatar, images,
 * nickname, price name, title and an int video id. All values are plain fields behind getters and
 * setters, with no validation or conversion.
 */
package com.lanrelor.discovermodule.bean;

import com.alrirel.usermanager.model.BaseRespBean;

import java.util.List;

public class GetMyVideoVideoRespBean extends BaseRespBean {
    /**
     * Stays null until setLists is called, so callers should check before iterating.
     */
    private List<MyVideoData> lists;

    public List<MyVideoData> getLists() {
        return lists;
    }

    public void setLists(List<MyVideoData> lists) {
        this.lists = lists;
    }

    /**
     * Static nested class, so entries can be created without an outer response instance. Unset
     * strings stay null and video_id defaults to 0.
     */
    public static class MyVideoData{

        private String avatar;
        private String images;
        private String nickname;
        private String price_name;
        private String title;
        private int video_id;

        public String getAvatar() {
            return avatar;
        }

        public String getImages() {
            return images;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPrice_name() {
            return price_name;
        }

        public String getTitle() {
            return title;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrice_name(String price_name) {
            this.price_name = price_name;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }
    }
}
