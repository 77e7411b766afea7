/*
 * Holds the losing side's avatar and record id, the winner's avatar and a list of
 * StickerSelectBean offered for the losing side.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class MvpStickerMessageBean {
    private String loss_avatar;
    private String loss_record_id;
    private List<StickerSelectBean> sticker_bad_list;
    private String win_avatar;

    public String getLoss_avatar() {
        return loss_avatar;
    }

    public String getLoss_record_id() {
        return loss_record_id;
    }

    public List<StickerSelectBean> getSticker_bad_list() {
        return sticker_bad_list;
    }

    public String getWin_avatar() {
        return win_avatar;
    }
}
