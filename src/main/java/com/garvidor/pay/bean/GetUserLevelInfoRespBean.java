/*
 * Holds the level page response: the user's profile, grade and two experience counters, plus the
 * LevelCardBean cards in card_list. There are only getters, so it is filled by parsing.
 */
package com.garvidor.pay.bean;

import java.util.List;

/**
 * 等级福利页：用户等级、经验及各等级卡片
 */
public class GetUserLevelInfoRespBean {
    private String nickname;
    private String avatar;
    private int user_grade;
    /**
     * user_current_exp and user_level_exp are separate ints, and no ratio between them is computed
     * here.
     */
    private int user_current_exp;
    private int user_level_exp;
    private int first_key;
    private List<LevelCardBean> card_list;

    public String getNickname() { return nickname; }
    public String getAvatar() { return avatar; }
    public int getUser_grade() { return user_grade; }
    public int getUser_current_exp() { return user_current_exp; }
    public int getUser_level_exp() { return user_level_exp; }
    public int getFirst_key() { return first_key; }
    public List<LevelCardBean> getCard_list() { return card_list; }
}
