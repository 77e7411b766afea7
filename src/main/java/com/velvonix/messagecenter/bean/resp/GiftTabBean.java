/*
 * Read-only holder for one gift tab: its name, its is_pack value and its list of gifts. The fields
 * have no setters, so code outside the class can only set them through reflection.
 */
package com.velvonix.messagecenter.bean.resp;

import com.velvonix.messagecenter.bean.AvchatGiftData;

import java.util.List;

public class GiftTabBean {
    private String name;
    private int is_pack;
    private List<AvchatGiftData> data;

    public String getName() {
        return name;
    }

    public int getIs_pack() {
        return is_pack;
    }

    public List<AvchatGiftData> getData() {
        return data;
    }
}
