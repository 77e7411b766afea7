/*
 * Wraps one list of AvchatGiftData behind a single getter. Nothing in this class assigns it, so it
 * reads null until filled from outside.
 */
package com.garlelix.userinfo.bean;

import java.util.List;
import com.velvonix.messagecenter.bean.AvchatGiftData;

public class GetAvchatGiftListResp {
    private List<AvchatGiftData> user_bag_gift_lists;

    public List<AvchatGiftData> getUser_bag_gift_lists() {
        return user_bag_gift_lists;
    }

}
