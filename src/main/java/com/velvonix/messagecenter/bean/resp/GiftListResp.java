/*
 * Gift panel data: backpack gifts, gift tabs, banners, balance text, and the user's experience
 * values and grade. Only user_bag_gift_lists has a setter, so it is the one field callers can
 * replace after the object is built.
 */
package com.velvonix.messagecenter.bean.resp;

import com.velvonix.messagecenter.bean.AvchatGiftData;
import com.velvonix.messagecenter.bean.AvchatGitBannerData;

import java.util.List;

public class GiftListResp {
    private List<AvchatGiftData> user_bag_gift_lists;
    private List<GiftTabBean> gift_lists;
    private List<AvchatGitBannerData> banner;
    private String balance_text;
    /**
     * user_current_exp and user_level_exp are kept as two separate ints, and no ratio between them
     * is computed here.
     */
    private int user_current_exp;
    private int user_level_exp;
    private int user_grade;

    public List<AvchatGiftData> getUser_bag_gift_lists() {
        return user_bag_gift_lists;
    }

    public void setUser_bag_gift_lists(List<AvchatGiftData> user_bag_gift_lists) {
        this.user_bag_gift_lists = user_bag_gift_lists;
    }

    public List<GiftTabBean> getGift_lists() {
        return gift_lists;
    }

    public List<AvchatGitBannerData> getBanner() {
        return banner;
    }

    public String getBalance_text() {
        return balance_text;
    }

    public int getUser_current_exp() {
        return user_current_exp;
    }

    public int getUser_level_exp() {
        return user_level_exp;
    }

    public int getUser_grade() {
        return user_grade;
    }
}
