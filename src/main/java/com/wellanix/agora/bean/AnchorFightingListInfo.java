/*
 * Holds an anchor's overall record plus a list of contests, each pairing a mine_ side with an
 * other_ side. Nothing in these classes writes the private fields, so a fresh instance returns
 * null for every String or list and 0 for every int.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class AnchorFightingListInfo {
    private AnchorEntity anchor;
    private List<FightingInfo> list;

    public AnchorEntity getAnchor() {
        return anchor;
    }

    public List<FightingInfo> getList() {
        return list;
    }

    /**
     * Fighting values are Strings while uids are ints, so comparing the two sides numerically
     * needs parsing first.
     */
    public static class FightingInfo {
        private String mine_avatar;
        private String mine_fighting;
        private String mine_nickname;
        private int mine_uid;
        private String other_avatar;
        private String other_fighting;
        private String other_nickname;
        private int win_uid;

        public String getMine_avatar() {
            return mine_avatar;
        }

        public String getMine_fighting() {
            return mine_fighting;
        }

        public String getMine_nickname() {
            return mine_nickname;
        }

        public int getMine_uid() {
            return mine_uid;
        }

        public String getOther_avatar() {
            return other_avatar;
        }

        public String getOther_fighting() {
            return other_fighting;
        }

        public String getOther_nickname() {
            return other_nickname;
        }

        public int getWin_uid() {
            return win_uid;
        }
    }

    /**
     * win_rate is an int kept as received; it is not computed here from win_num and total_num.
     */
    public static class AnchorEntity {
        private int total_num;
        private int win_num;
        private String credit;
        private int win_rate;

        public int getTotal_num() {
            return total_num;
        }

        public int getWin_num() {
            return win_num;
        }

        public String getCredit() {
            return credit;
        }

        public int getWin_rate() {
            return win_rate;
        }
    }
}
