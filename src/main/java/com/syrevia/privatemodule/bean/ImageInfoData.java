/*
 * Read-only holder for an image album's detail: its image list, the poster's profile and follow
 * state, a bottom ad, recommended goddess entries, and the first comments with a count. Every
 * field is private and has only a getter, so values reach it only through code that writes fields
 * directly. Bottom_adEntity carries the ad's picture, display time, type and jump fields.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class ImageInfoData {
    private Bottom_adEntity bottom_ad;
    private List<AnchorRecommendationData.ListBean> goddess_lists;
    private List<String> images;
    private int follow_status;
    private int user_id;
    private int play_status;
    private List<CommentInfo> comment_lists;
    /**
     * comment_num is its own field and is not derived from the size of comment_lists.
     */
    private int comment_num;
    private String user_nickname;
    /**
     * image_num is a String while comment_num is an int, so the two counts are not read the same
     * way.
     */
    private String image_num;
    private String user_avatar;

    public Bottom_adEntity getBottom_ad() {
        return bottom_ad;
    }

    public List<AnchorRecommendationData.ListBean> getGoddess_lists() {
        return goddess_lists;
    }

    public List<String> getImages() {
        return images;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public int getPlay_status() {
        return play_status;
    }

    public List<CommentInfo> getComment_lists() {
        return comment_lists;
    }

    public int getComment_num() {
        return comment_num;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getImage_num() {
        return image_num;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    /**
     * This type is distinct from MovieInfoData.Bottom_adEntity even though their fields match, so
     * an instance of one cannot be passed where the other is expected.
     */
    public static class Bottom_adEntity {
        private String images;

        public String getImages() {
            return images;
        }

        private int showtime;

        public int getShowtime() {
            return showtime;
        }

        private String jump_id;
        private int type;
        private int jump_type;
        private String url;

        public String getJump_id() {
            return jump_id;
        }

        public int getType() {
            return type;
        }

        public int getJump_type() {
            return jump_type;
        }

        public String getUrl() {
            return url;
        }

    }

}
