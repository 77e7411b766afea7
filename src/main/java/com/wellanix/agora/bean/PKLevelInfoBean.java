/*
 * Describes one PK level: two icons, a name, a ranking page link, a scale, a sub-level and a
 * winning count. RoomPKBean and RoomPKResultBean each hold two of these, one for self and one for
 * the rival.
 */
package com.wellanix.agora.bean;


public class PKLevelInfoBean {
    private String bac_icon;
    private String icon;
    private String name;
    private String pk_rank_h5_url;
    private String scale;
    private int sub_level;
    private int winning_num;

    public String getBac_icon() {
        return bac_icon;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getPk_rank_h5_url() {
        return pk_rank_h5_url;
    }

    public String getScale() {
        return scale;
    }

    public int getSub_level() {
        return sub_level;
    }

    public int getWinning_num() {
        return winning_num;
    }
}
