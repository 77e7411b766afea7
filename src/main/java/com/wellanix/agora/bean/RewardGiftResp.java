package com.wellanix.agora.bean;

import java.util.List;

/**
 * Holds an int balance, a free count and two GiftInfo lists, one of prizes and one of prize
 * records, all read-only.
 */
public class RewardGiftResp {
    private int balance;
    private int free_num;
    private List<GiftInfo> prize_list;
    private List<GiftInfo> prize_record_list;

    public int getBalance() {
        return balance;
    }

    public int getFree_num() {
        return free_num;
    }

    public List<GiftInfo> getPrize_list() {
        return prize_list;
    }

    public List<GiftInfo> getPrize_record_list() {
        return prize_record_list;
    }
}
