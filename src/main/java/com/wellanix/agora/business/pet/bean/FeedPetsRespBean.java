/*
 * The reply to a feeding: the pet after eating, the new balance, the food fed and an optional
 * prize animation URL. sendFood forwards each part only when it is set.
 */
package com.wellanix.agora.business.pet.bean;

import java.util.List;

public class FeedPetsRespBean {
    private PetsInfoBean pet_info;
    private int balance;
    private List<FeedFoodBean> feed_list;
    private String prize_svg_url;

    public PetsInfoBean getPet_info() {
        return pet_info;
    }

    public int getBalance() {
        return balance;
    }

    public List<FeedFoodBean> getFeed_list() {
        return feed_list;
    }

    public String getPrize_svg_url() {
        return prize_svg_url;
    }
}
