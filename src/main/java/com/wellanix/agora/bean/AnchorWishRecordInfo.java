/*
 * Mutable record in which each of the seventeen fields is a String with both a getter and a
 * setter, even ids, counts and times. Numeric use therefore needs parsing, and the caller must
 * handle a failed parse. Setters for most fields come first. Those for join_gift_type,
 * join_second_gift_id, open_gift_num and prize_num sit beside their getters.
 */
package com.wellanix.agora.bean;


public class AnchorWishRecordInfo {

    /**
     * Code-and-label pairs, such as join_type with join_type_name or scope with scope_name, are
     * set independently. Nothing keeps the two in step, so changing one means setting its partner
     * too.
     */
    public void setJoin_type_name(String join_type_name) {
        this.join_type_name = join_type_name;
    }

    public void setJoin_type(String join_type) {
        this.join_type = join_type;
    }

    public void setSecond_gift_name(String second_gift_name) {
        this.second_gift_name = second_gift_name;
    }

    /**
     * delay_time, delay_time_hour and delay_time_unit are three separate strings; this class
     * neither combines nor converts them.
     */
    public void setDelay_time_unit(String delay_time_unit) {
        this.delay_time_unit = delay_time_unit;
    }

    public void setDelay_time_hour(String delay_time_hour) {
        this.delay_time_hour = delay_time_hour;
    }

    public void setDelay_time(String delay_time) {
        this.delay_time = delay_time;
    }

    public void setScope_name(String scope_name) {
        this.scope_name = scope_name;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setJoin_gift_id(String join_gift_id) {
        this.join_gift_id = join_gift_id;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setPrize_name(String prize_name) {
        this.prize_name = prize_name;
    }

    public void setPrize_id(String prize_id) {
        this.prize_id = prize_id;
    }
    /**
     * All fields start as null, so a new record returns null from every getter until it is set.
     */
    private String coin;
    private String delay_time;
    private String delay_time_hour;
    private String delay_time_unit;
    private String gift_name;
    /**
     * join_gift_id and join_second_gift_id are held apart from gift_name and second_gift_name; the
     * names are never looked up from the ids.
     */
    private String join_gift_id;
    private String join_gift_type;
    private String join_second_gift_id;
    private String join_type;
    private String join_type_name;
    private String open_gift_num;
    /**
     * prize_id, prize_name and prize_num are likewise independent strings.
     */
    private String prize_id;
    private String prize_name;
    private String prize_num;
    private String scope;
    private String scope_name;
    private String second_gift_name;

    public String getCoin() {
        return coin;
    }

    public String getDelay_time() {
        return delay_time;
    }

    public String getDelay_time_hour() {
        return delay_time_hour;
    }

    public String getDelay_time_unit() {
        return delay_time_unit;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getJoin_gift_id() {
        return join_gift_id;
    }

    public String getJoin_gift_type() {
        return join_gift_type;
    }

    public void setJoin_gift_type(String join_gift_type) {
        this.join_gift_type = join_gift_type;
    }

    public String getJoin_second_gift_id() {
        return join_second_gift_id;
    }

    public void setJoin_second_gift_id(String join_second_gift_id) {
        this.join_second_gift_id = join_second_gift_id;
    }

    public String getJoin_type() {
        return join_type;
    }

    public String getJoin_type_name() {
        return join_type_name;
    }

    public String getOpen_gift_num() {
        return open_gift_num;
    }

    public void setOpen_gift_num(String open_gift_num) {
        this.open_gift_num = open_gift_num;
    }

    public String getPrize_id() {
        return prize_id;
    }

    public String getPrize_name() {
        return prize_name;
    }

    public String getPrize_num() {
        return prize_num;
    }

    public void setPrize_num(String prize_num) {
        this.prize_num = prize_num;
    }

    public String getScope() {
        return scope;
    }

    public String getScope_name() {
        return scope_name;
    }

    public String getSecond_gift_name() {
        return second_gift_name;
    }
}
