package com.wellanix.agora.bean;

import java.util.List;

public class MagicCardMainResp {
    private String assistInfo;
    private List<Object> card_list;
    private List<Last_prize_recordEntity> last_prize_record;
    private List<Object> rewards;

    public String getAssistInfo() {
        return assistInfo;
    }

    public List<Object> getCard_list() {
        return card_list;
    }

    public List<Last_prize_recordEntity> getLast_prize_record() {
        return last_prize_record;
    }

    public List<Object> getRewards() {
        return rewards;
    }

    public static class Last_prize_recordEntity {
        private String text;

        public String getText() {
            return text;
        }
    }
}
