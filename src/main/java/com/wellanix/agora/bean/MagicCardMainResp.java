/*
 * Holds one read-only response made of an assist block, two lists of MagicCardBean and a list of
 * prize-record texts. No method here writes a field, so every getter returns what was placed in
 * the private fields from outside, or null or 0 when nothing was.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class MagicCardMainResp {
    private AssistInfoEntity assistInfo;
    /**
     * card_list and rewards share the element type, and each getter returns the stored list
     * itself, so a change a caller makes is seen by every later caller.
     */
    private List<MagicCardBean> card_list;
    private List<Last_prize_recordEntity> last_prize_record;
    private List<MagicCardBean> rewards;

    public AssistInfoEntity getAssistInfo() {
        return assistInfo;
    }

    public List<MagicCardBean> getCard_list() {
        return card_list;
    }

    public List<Last_prize_recordEntity> getLast_prize_record() {
        return last_prize_record;
    }

    public List<MagicCardBean> getRewards() {
        return rewards;
    }

    public static class Last_prize_recordEntity {
        private String text;

        public String getText() {
            return text;
        }
    }

    /**
     * PriceEntity is shared by all_flip, perspective and refresh; its price stays a String that
     * callers must parse before any arithmetic.
     */
    public static class PriceEntity {
        private String price;

        public String getPrice() {
            return price;
        }
    }

    public static class AssistInfoEntity {
        private PriceEntity all_flip;
        private String balance;
        private int expire_time;
        private PriceEntity perspective;
        private PriceEntity refresh;
        private String ruler_url;

        public PriceEntity getAll_flip() {
            return all_flip;
        }

        public String getBalance() {
            return balance;
        }

        public int getExpire_time() {
            return expire_time;
        }

        public PriceEntity getPerspective() {
            return perspective;
        }

        public PriceEntity getRefresh() {
            return refresh;
        }

        public String getRuler_url() {
            return ruler_url;
        }
    }
}
