/*
 * Read-only holder for one video's detail: title, cover, play_url and play_status, the poster's
 * profile and follow state, two ad slots, recommended goddess entries, the first comments with a
 * count, and a list of related items. Fields are private and have getters only. The ad and
 * bottom_ad fields both use the nested Bottom_adEntity type, and lists uses the nested
 * MovieListItemData.
 */
package com.syrevia.privatemodule.bean;

import java.util.List;

public class MovieInfoData {
    /**
     * Ad description shared by the ad and bottom_ad fields: picture, showtime, a type, and the
     * jump fields jump_type, jump_id and url.
     */
    public static class Bottom_adEntity {
        private String images;

        public String getImages() {
            return images;
        }

        private String jump_id;

        public String getJump_id() {
            return jump_id;
        }

        private int jump_type;

        public int getJump_type() {
            return jump_type;
        }

        private int showtime;

        public int getShowtime() {
            return showtime;
        }

        private int type;

        public int getType() {
            return type;
        }

        private String url;

        public String getUrl() {
            return url;
        }

    }

    /**
     * Related-item entry. Unlike ImageListResp's class of the same name, its flags are ints and it
     * has neither star_rating nor image_num.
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

        private int view_num;

        public int getView_num() {
            return view_num;
        }

    }

    /**
     * ad and bottom_ad are two independent slots of the same type, and each stays null when never
     * assigned.
     */
    private Bottom_adEntity ad;
    private Bottom_adEntity bottom_ad;
    private List<AnchorRecommendationData.ListBean> goddess_lists;
    private List<CommentInfo> comment_lists;
    private int play_status;
    private String cover;
    /**
     * has_try is an int here but a String on ImageListResp's list item.
     */
    private int has_try;
    private String title;
    private int follow_status;
    private int user_id;
    /**
     * fans_number_text already arrives as text, so no number formatting happens on this side.
     */
    private String fans_number_text;
    private int star_rating;
    private String avatar;
    private String nickname;
    private String play_url;
    private int comment_num;
    /**
     * lists stays null, not empty, when never assigned.
     */
    private List<MovieListItemData> lists;

    public Bottom_adEntity getAd() {
        return ad;
    }

    public Bottom_adEntity getBottom_ad() {
        return bottom_ad;
    }

    public List<AnchorRecommendationData.ListBean> getGoddess_lists() {
        return goddess_lists;
    }

    public List<CommentInfo> getComment_lists() {
        return comment_lists;
    }

    public int getPlay_status() {
        return play_status;
    }

    public String getCover() {
        return cover;
    }

    public int getHas_try() {
        return has_try;
    }

    public String getTitle() {
        return title;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getFans_number_text() {
        return fans_number_text;
    }

    public int getStar_rating() {
        return star_rating;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPlay_url() {
        return play_url;
    }

    public int getComment_num() {
        return comment_num;
    }

    public List<MovieListItemData> getLists() {
        return lists;
    }

}
