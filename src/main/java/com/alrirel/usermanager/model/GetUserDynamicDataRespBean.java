/*
 * A response whose status fields come from BaseRespBean, with one dynamic in data. UserDynamicData
 * is read-only except for is_praise and praise_num, so a like toggle can update the item without
 * fetching it again. Counts are Strings, so callers must parse them to do arithmetic. The images
 * come both as one images string and as the images_all list.
 */
package com.alrirel.usermanager.model;

import java.util.List;

/**
 * code, message and the error fields are inherited, so check them before reading data, which may
 * be null on failure.
 */
public class GetUserDynamicDataRespBean extends BaseRespBean {
    private UserDynamicData data;

    public UserDynamicData getData() {
        return data;
    }


    /**
     * Static and Serializable, so it can be held or passed apart from the response.
     */
    public static class UserDynamicData implements java.io.Serializable {
        private int dynamic_id;
        private int user_id;
        private int detail_type;
        private int online_status;
        /**
         * An int flag for the liked state, the one mutable field besides praise_num.
         */
        private int is_praise;
        /**
         * A String count. Stepping it means parsing, and a non-numeric value makes
         * Integer.parseInt throw NumberFormatException.
         */
        private String praise_num;
        private int audio_status;
        private int video_status;
        private String describe;
        /**
         * The images list, kept separate from the single images string below.
         */
        private List<String> images_all;
        private String nickname;
        private String avatar;
        private String comment_num;
        private String video;
        private String images;
        private int follow_status;
        private int anchor_grade;
        private String pub_time;
        private int live_status;
        private String yunxin_accid;
        /**
         * An int here, a String in SweetBreakthroughInfoEvent.
         */
        private int live_record_id;

        public int getDynamic_id() {
            return dynamic_id;
        }

        public int getUser_id() {
            return user_id;
        }

        public int getDetail_type() {
            return detail_type;
        }

        public int getOnline_status() {
            return online_status;
        }

        public int getIs_praise() {
            return is_praise;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public int getAudio_status() {
            return audio_status;
        }

        public int getVideo_status() {
            return video_status;
        }

        public String getDescribe() {
            return describe;
        }

        public List<String> getImages_all() {
            return images_all;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getComment_num() {
            return comment_num;
        }

        public String getVideo() {
            return video;
        }

        public String getImages() {
            return images;
        }

        public int getFollow_status() {
            return follow_status;
        }

        public int getAnchor_grade() {
            return anchor_grade;
        }

        public String getPub_time() {
            return pub_time;
        }

        public int getLive_status() {
            return live_status;
        }

        public String getYunxin_accid() {
            return yunxin_accid;
        }

        public int getLive_record_id() {
            return live_record_id;
        }

    
        /**
         * Set this together with setPraise_num so the flag and the count agree.
         */
        public void setIs_praise(int is_praise) {
            this.is_praise = is_praise;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }
    }

}
