/*
 * A read-only snapshot of the start settings: int switches, nested config beans, lists and a few
 * strings. Absent objects and lists stay null and absent switches read 0, which is closed under
 * the 1 = open rule. Every nested type is Serializable, so the whole tree can be written with Java
 * serialization. Nearly every field has only a getter. openLiveSign is the exception, with only a
 * setter.
 */
package com.alrirel.usermanager.model;

import java.util.List;
import java.io.Serializable;

/**
 * Settings the app fetches at start: feature switches (1 = open), pages and ids.
 */
public class AppInitDataBean implements Serializable {
    private AppImageInfoBean appImageInfoBean;
    /**
     * The three rank windows share one type, and each carries its own switch and page.
     */
    private RankWindowConfigBean open_rank_wstar;
    private RankWindowConfigBean open_rank_hour;
    private RankWindowConfigBean open_rank_anchor;
    private FansClubConfig fansclub_config;
    private int open_anchor_task;
    private int openTask;
    private int openFriendsTask;
    private int openLiveTask;
    private int openSign;
    /**
     * Has a setter but no getter in this class.
     */
    private int openLiveSign;
    private int openContinuous;
    private int openLuckUserRecharge;
    private int open_recharge;
    private int open_live_recharge;
    private int open_level;
    private int turntableStatus;
    private String sweet_url;
    private PetConfig petConfig;
    private LotteryDrawConfig lottery_draw_config;
    /**
     * null when the list is absent, so check before iterating.
     */
    private List<String> filter;
    private String contactInfoQQ;
    private boolean showMinePrivateVip;
    private String yunXinChatRoomId;
    private int tip;
    /**
     * null when absent, like filter.
     */
    private List<RecommendAnchorBean> recommendAnchorDataList;
    private int pick;
    private H5WebConfig h5web;
    private int delayStartLiveInvitedTime;

    public AppImageInfoBean getAppImageInfoBean() {
        return appImageInfoBean;
    }

    public RankWindowConfigBean getOpen_rank_wstar() {
        return open_rank_wstar;
    }

    public RankWindowConfigBean getOpen_rank_hour() {
        return open_rank_hour;
    }

    public RankWindowConfigBean getOpen_rank_anchor() {
        return open_rank_anchor;
    }

    public FansClubConfig getFansclub_config() {
        return fansclub_config;
    }

    public int getOpen_anchor_task() {
        return open_anchor_task;
    }

    public int getOpenTask() {
        return openTask;
    }

    public int getOpenFriendsTask() {
        return openFriendsTask;
    }

    public int getOpenLiveTask() {
        return openLiveTask;
    }

    public int getOpenSign() {
        return openSign;
    }

    /**
     * The only setter here, so openLiveSign is the one field code can change after loading.
     */
    public void setOpenLiveSign(int openLiveSign) {
        this.openLiveSign = openLiveSign;
    }

    public int getOpenContinuous() {
        return openContinuous;
    }

    public int getOpenLuckUserRecharge() {
        return openLuckUserRecharge;
    }

    public int getOpen_recharge() {
        return open_recharge;
    }

    public int getOpen_live_recharge() {
        return open_live_recharge;
    }

    public int getOpen_level() {
        return open_level;
    }

    public int getTurntableStatus() {
        return turntableStatus;
    }

    public String getSweet_url() {
        return sweet_url;
    }

    public PetConfig getPetConfig() {
        return petConfig;
    }

    public LotteryDrawConfig getLottery_draw_config() {
        return lottery_draw_config;
    }

    public List<String> getFilter() {
        return filter;
    }

    public String getContactInfoQQ() {
        return contactInfoQQ;
    }

    public boolean isShowMinePrivateVip() {
        return showMinePrivateVip;
    }

    public String getYunXinChatRoomId() {
        return yunXinChatRoomId;
    }

    public int getTip() {
        return tip;
    }

    public List<RecommendAnchorBean> getRecommendAnchorDataList() {
        return recommendAnchorDataList;
    }

    public int getPick() {
        return pick;
    }

    public H5WebConfig getH5web() {
        return h5web;
    }

    public int getDelayStartLiveInvitedTime() {
        return delayStartLiveInvitedTime;
    }

}
