/*
 * Describes one entry from getOtherGiftList or getMedalLists: ID, count, name, status code,
 * images, remark, expiry time string and animation.
 */
package com.garlelix.userinfo.bean;

import java.util.List;

public class BackpackBean {
    /**
     * useOtherGift takes this int directly, while useMedal's ID parameter is a String, so an ID
     * such as 12 passed there must first become "12".
     */
    private int id;
    private int gift_num;
    private String name;
    private int status;
    private String images;
    private String remark;
    private String expire_time;
    private String animation;

    public int getId() {
        return id;
    }

    public int getGift_num() {
        return gift_num;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public String getImages() {
        return images;
    }

    public String getRemark() {
        return remark;
    }

    public String getExpire_time() {
        return expire_time;
    }

    public String getAnimation() {
        return animation;
    }

}
