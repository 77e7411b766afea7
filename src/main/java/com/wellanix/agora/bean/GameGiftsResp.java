/*
 * Game gift panel data: a balance, a free count, two DrawInfo options, a GiveInfo, recent prize
 * tips and a gift list. Only balance and free_num have setters, so they are the values callers can
 * update in place. Everything else, including all the nested classes, is read-only.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class GameGiftsResp {

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setFree_num(int free_num) {
        this.free_num = free_num;
    }
    private int balance;
    /**
     * draw1 and draw10 share the DrawInfo type. Each carries its own draw_num and price_text, and
     * this class does not relate the two.
     */
    private DrawInfo draw1;
    private DrawInfo draw10;
    private int free_num;
    private GiveInfo give;
    private List<TipsInfo> last_prize_record;
    private List<GiftInfo> list;

    public int getBalance() {
        return balance;
    }

    public DrawInfo getDraw1() {
        return draw1;
    }

    public DrawInfo getDraw10() {
        return draw10;
    }

    public int getFree_num() {
        return free_num;
    }

    public GiveInfo getGive() {
        return give;
    }

    public List<TipsInfo> getLast_prize_record() {
        return last_prize_record;
    }

    public List<GiftInfo> getList() {
        return list;
    }

    public static class DrawInfo {
        private int draw_num;
        private String price_text;

        public int getDraw_num() {
            return draw_num;
        }

        public String getPrice_text() {
            return price_text;
        }
    }

    /**
     * All four GiveInfo fields are read-only. gift_price is an int, while DrawInfo prices are
     * text.
     */
    public static class GiveInfo {
        private int gift_id;

        public int getGift_id() {
            return gift_id;
        }
        private String gift_name;
        private int gift_price;
        private int give_free_num;

        public String getGift_name() {
            return gift_name;
        }

        public int getGift_price() {
            return gift_price;
        }

        public int getGive_free_num() {
            return give_free_num;
        }
    }

    public static class TipsInfo {
        private String image;
        private String text;

        public String getImage() {
            return image;
        }

        public String getText() {
            return text;
        }
    }
}
