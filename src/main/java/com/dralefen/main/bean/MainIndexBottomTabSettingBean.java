/*
 * Holds the app-wide settings block: a tab list, many plain int values, URLs, an anchor
 * recommendation block and several config objects from the usermanager model package. Nested
 * classes group related values: the tab list, sign and task ints, box, contact, daily recharge and
 * level settings. It has no logic, and most fields have only a getter, so values are filled from
 * outside and stay as filled.
 */
package com.dralefen.main.bean;

import com.alrirel.usermanager.model.AppTabItemBean;
import com.alrirel.usermanager.model.ChatFrameBean;
import com.alrirel.usermanager.model.FansClubConfig;
import com.alrirel.usermanager.model.H5WebConfig;
import com.alrirel.usermanager.model.LotteryDrawConfig;
import com.alrirel.usermanager.model.PetConfig;
import com.alrirel.usermanager.model.RankWindowConfigBean;

import java.util.List;

public class MainIndexBottomTabSettingBean {

    /**
     * Null unless filled; the getter returns this list itself.
     */
    private List<String> filter;
    private AppTabListInfo app_tabs;
    /**
     * One of the few fields with a setter, so callers can change it after the bean is filled.
     */
    private int autocall;
    private SignInfo sign;
    private int recharge_package_lucky;
    private BoxInfo box;
    private int pick;
    private String yunxin_chatroom_id;
    private int  detection_onoff;
    private String detection_key;
    /**
     * Reuses RecommendAnchorRespBean from this package for the interval and anchor list, with both
     * a getter and a setter.
     */
    private RecommendAnchorRespBean anchor_recommend;
    private ContactInfo contact;
    private LotteryDrawConfig lottery_draw_config;
    private PetConfig pet_config;
    private DailyRecharge user_daily_recharge;
    /**
     * turntable_status and turntable_url are separate fields; this class does not tie one to the
     * other.
     */
    private int turntable_status;

    /**
     * Three rank window settings share one type and differ only in which field and getter hold
     * them.
     */
    private RankWindowConfigBean rank_config_anchor;
    private RankWindowConfigBean rank_config_hour;
    private RankWindowConfigBean rank_config_wstar;

    private LevelProp user_level_prop;

    private H5WebConfig h5web;

    private String turntable_url;   //转盘的URL
    private String sweet_url;
    private ChatFrameBean chat_frame;

    private FansClubConfig fansclub_config;

    /**
     * Setters exist only for this field, the lottery config, the two URLs and autocall.
     */
    public RecommendAnchorRespBean getAnchor_recommend() {
        return anchor_recommend;
    }

    public void setAnchor_recommend(RecommendAnchorRespBean anchor_recommend) {
        this.anchor_recommend = anchor_recommend;
    }

    /**
     * Getters return the stored lists and objects as they are, with no null handling, so a missing
     * block reads as null.
     */
    public List<String> getFilter() {
        return filter;
    }

    public String getDetection_key() {
        return detection_key;
    }

    public int getDetection_onoff() {
        return detection_onoff;
    }

    public AppTabListInfo getApp_tabs() {
        return app_tabs;
    }

    public int getAutocall() {
        return autocall;
    }

    public SignInfo getSign() {
        return sign;
    }

    public int getRecharge_package_lucky() {
        return recharge_package_lucky;
    }

    public int getPick() {
        return pick;
    }

    public BoxInfo getBox() {
        return box;
    }

    public String getYunxin_chatroom_id() {
        return yunxin_chatroom_id;
    }

    public ContactInfo getContact() {
        return contact;
    }

    public LotteryDrawConfig getLottery_draw_config() {
        return lottery_draw_config;
    }

    public void setLottery_draw_config(LotteryDrawConfig lottery_draw_config) {
        this.lottery_draw_config = lottery_draw_config;
    }

    public PetConfig getPet_config() {
        return pet_config;
    }

    public DailyRecharge getUser_daily_recharge() {
        return user_daily_recharge;
    }

    public int getTurntable_status() {
        return turntable_status;
    }

    public RankWindowConfigBean getRank_config_anchor() {
        return rank_config_anchor;
    }

    public RankWindowConfigBean getRank_config_hour() {
        return rank_config_hour;
    }

    public RankWindowConfigBean getRank_config_wstar() {
        return rank_config_wstar;
    }

    public LevelProp getUser_level_prop() {
        return user_level_prop;
    }

    public H5WebConfig getH5web() {
        return h5web;
    }

    public String getTurntable_url() {
        return turntable_url;
    }

    public void setTurntable_url(String turntable_url) {
        this.turntable_url = turntable_url;
    }

    public String getSweet_url() {
        return sweet_url;
    }

    public void setSweet_url(String sweet_url) {
        this.sweet_url = sweet_url;
    }

    public ChatFrameBean getChat_frame() {
        return chat_frame;
    }

    public void setAutocall(int autocall) {
        this.autocall = autocall;
    }

    public FansClubConfig getFansclub_config() {
        return fansclub_config;
    }

    /**
     * Groups a default tab string with the tab item list; nothing here checks that the default
     * names an entry of the list.
     */
    public static class AppTabListInfo {
        private String default_tab;
        private List<AppTabItemBean> tab_list;

        public String getDefault_tab() {
            return default_tab;
        }

        public List<AppTabItemBean> getTab_list() {
            return tab_list;
        }

        public void setDefault_tab(String default_tab) {
            this.default_tab = default_tab;
        }

        public void setTab_list(List<AppTabItemBean> tab_list) {
            this.tab_list = tab_list;
        }
    }

    /**
     * All fields are public, so they can be read or written directly as well as through getters;
     * only the anchor and friends task values also have setters.
     */
    public static class SignInfo {
        public int live_tab_sign;
        public int open_sign;
        public int open_continuous;
        public int open_task;
        public int open_live_task;
        public int tip;
        public int open_anchor_task;
        public int open_friends_task;

        public int getLive_tab_sign() {
            return live_tab_sign;
        }

        public int getOpen_sign() {
            return open_sign;
        }

        public int getOpen_continuous() {
            return open_continuous;
        }

        public int getOpen_task() {
            return open_task;
        }

        public int getOpen_live_task() {
            return open_live_task;
        }

        public int getTip() {
            return tip;
        }

        public int getOpen_anchor_task() {
            return open_anchor_task;
        }

        public void setOpen_anchor_task(int open_anchor_task) {
            this.open_anchor_task = open_anchor_task;
        }

        public int getOpen_friends_task() {
            return open_friends_task;
        }

        public void setOpen_friends_task(int open_friends_task) {
            this.open_friends_task = open_friends_task;
        }
    }

    /**
     * A single public int with a getter and no setter.
     */
    public static class BoxInfo {
        public int open_box;
        public int getOpen_box() {
            return open_box;
        }
    }

    public static class ContactInfo {
        /**
         * Starts non-null, so getQq gives a non-null value unless something later assigns null.
         */
        private String qq = "";

        public String getQq() {
            return qq;
        }
    }

    /**
     * Two ints, one general and one for live, readable only through getters.
     */
    public static class DailyRecharge {
        private int open_recharge;
        private int open_live_recharge;

        public int getOpen_live_recharge() {
            return open_live_recharge;
        }

        public int getOpen_recharge() {
            return open_recharge;
        }
    }

    /**
     * A single int read through getOpen_level; there is no setter.
     */
    public static class LevelProp {
        private int open_level;

        public int getOpen_level() {
            return open_level;
        }
    }
}
