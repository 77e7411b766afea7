/*
 * The state of one pet: level, fighting value, experience percent, image and animation, rampage
 * flag and expiry. It also holds the food it can eat and the portion counts offered when feeding.
 * PetsMainInfoResp holds one for the anchor and one for the user.
 */
package com.wellanix.agora.business.pet.bean;

import java.util.List;

public class PetsInfoBean {
    private int expire_time;
    private List<FeedFoodBean> feed_list;
    private int fighting;
    private String image;
    private int is_rampage;
    private int level;
    /**
     * The portion choices that SelectNumberPopup lists.
     */
    private List<NumEntity> num_list;
    /**
     * Experience as a percentage value, kept as an int.
     */
    private int pet_exp_percent;
    private String prize_string;
    private String send_gift_name;
    private String svg_url;

    public int getExpire_time() {
        return expire_time;
    }

    public List<FeedFoodBean> getFeed_list() {
        return feed_list;
    }

    public int getFighting() {
        return fighting;
    }

    public String getImage() {
        return image;
    }

    public int getIs_rampage() {
        return is_rampage;
    }

    public int getLevel() {
        return level;
    }

    public List<NumEntity> getNum_list() {
        return num_list;
    }

    public int getPet_exp_percent() {
        return pet_exp_percent;
    }

    public String getPrize_string() {
        return prize_string;
    }

    public String getSend_gift_name() {
        return send_gift_name;
    }

    public String getSvg_url() {
        return svg_url;
    }

    /**
     * One portion choice. The number is kept as a string and passed on exactly as the popup shows
     * it.
     */
    public static class NumEntity {
        private String number;

        public String getNumber() {
            return number;
        }
    }
}
