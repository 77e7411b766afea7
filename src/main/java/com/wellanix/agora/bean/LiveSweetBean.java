/*
 * Holds progress data: current_num and need_num, two untyped pass lists, a gift name and image, a
 * rank, and a boolean roomid. Only rank can be set through a constructor; nothing here writes the
 * rest.
 */
package com.wellanix.agora.bean;

import java.util.List;

public class LiveSweetBean {
    private int current_num;
    /**
     * Both pass lists are List<Object>, so readers must check or cast each element before use.
     */
    private List<Object> current_pass;
    private String gift_image;
    private String gift_name;
    private List<Object> max_pass;
    /**
     * need_num can be 0, so a ratio current_num / need_num in int arithmetic throws; with 3 and 10
     * it truncates to 0.
     */
    private int need_num;
    private int rank;
    private boolean roomid;

    /**
     * The no-argument constructor leaves every field at its default, so rank is 0 and both lists
     * are null.
     */
    public LiveSweetBean() {
    }

    /**
     * This sets only rank; new LiveSweetBean(3) gives rank 3, leaves current_num and need_num at
     * 0, and leaves both lists null.
     */
    public LiveSweetBean(int rank) {
        this.rank = rank;
    }

    public int getCurrent_num() {
        return current_num;
    }

    public List<Object> getCurrent_pass() {
        return current_pass;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public List<Object> getMax_pass() {
        return max_pass;
    }

    public int getNeed_num() {
        return need_num;
    }

    public int getRank() {
        return rank;
    }

    public boolean getRoomid() {
        return roomid;
    }
}
